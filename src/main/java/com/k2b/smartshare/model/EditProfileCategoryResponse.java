/*
 * Pairs a status with a list of categories that starts empty rather than null.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;

public class EditProfileCategoryResponse {
    public StatusCode statusCode;

    public ArrayList<CategoriesClass> categories = new ArrayList<>();
}
