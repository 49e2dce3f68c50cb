/*
 * Has no fields, so Gson binds no JSON keys into it.
 */
package com.ixrono.mart.Models.response;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
}
