/*
 * Pairs a status with a picture list that is null, not empty, until assigned.
 */
package com.k2b.smartshare.model;

import java.util.List;

public class PictureGreetingsResponse {
    public List<CustomPictureGreetingsPojo> pictureGreetings;

    public StatusCode status;
}
