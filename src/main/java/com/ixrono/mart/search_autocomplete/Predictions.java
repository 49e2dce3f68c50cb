package com.ixrono.mart.search_autocomplete;

/**
 * Response type of GoogleMapAPI.getPlacesAutoComplete. Nothing calls that API or reads a member of
 * this class, so it has no fields; Gson ignores every key.
 */
public class Predictions {
}
