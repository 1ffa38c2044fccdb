package com.k2b.smartshare.model;

import java.util.List;

/**
 * Pairs a list of country-code entries, which is null until assigned, with a status.
 */
public class CustomCountryCodesWrapper {

	public List<CustomCountryCodesPojo> countryCodesDetails = null;

	public StatusCode status;

}
