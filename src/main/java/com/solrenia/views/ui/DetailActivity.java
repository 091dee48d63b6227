package com.solrenia.views.ui;

public abstract class DetailActivity extends MActivity {
}
