/*
 * Has no fields, so Gson maps no JSON keys into it.
 */
package com.ixrono.mart.Models.response;

import java.io.Serializable;

public class SearchStorePOJO implements Serializable {
}
