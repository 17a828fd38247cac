/*
 * Declares an empty class with no fields or methods.
 */
package com.norvarel.ponycamera.commonbusiness.utils.legacy;

public class LegacyStub {
}
