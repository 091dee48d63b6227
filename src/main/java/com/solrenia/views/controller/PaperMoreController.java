/*
 * Declares an empty controller class with no fields or methods.
 */
package com.solrenia.views.controller;

public class PaperMoreController {
}
