/*
 * Declares a serializable class with no fields.
 */
package com.ixrono.mart.Models.response;

import java.io.Serializable;

public class ManageOrderPOJO implements Serializable {
}
