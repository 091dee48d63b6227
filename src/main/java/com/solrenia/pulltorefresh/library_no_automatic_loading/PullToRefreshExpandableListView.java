package com.solrenia.pulltorefresh.library_no_automatic_loading;

public class PullToRefreshExpandableListView  {

}
