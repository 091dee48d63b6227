/*
 * Base for list controllers, holding the fragment that subclasses read.
 */
package com.solrenia.views.controller;

import com.solrenia.views.fragment.BaseListFragment;

public abstract class BaseListController extends BaseController {
    protected BaseListFragment fragment;
}
