/*
 * Declares a class with no fields, methods or constants of its own.
 */
package com.solrenia.manager.usercenter.constants;

public class UserCenterConstants {
}
