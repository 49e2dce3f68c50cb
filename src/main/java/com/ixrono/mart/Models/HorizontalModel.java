package com.ixrono.mart.Models;

/**
 * Type of BazarCategoryAdapter's unused field horizontalModels. Nothing reads a member of it, so
 * it has no fields.
 */
public class HorizontalModel {
}
