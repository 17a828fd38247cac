/*
 * Declares an empty class with no fields or methods.
 */
package com.norvarel.qu.withdraw.model;

public class Placeholder {
}
