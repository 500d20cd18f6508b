/*
 * Stand-in for the maker's injection library, which no registry serves: nothing is called on it here.
 */
package com.ur.injection;

public interface Builder {
}
