/*
 * Declares an empty class with no members or behaviour.
 */
package com.solrenia.manager.advert;

public class AdvertFileManager
{

}
