/*
 * Two recipe categories. Reordering the constants changes their ordinal() values.
 */
package com.galvevo.minervillager.util;

public enum RecipeCategory {
    REPAIR,
    COMBINE
}
