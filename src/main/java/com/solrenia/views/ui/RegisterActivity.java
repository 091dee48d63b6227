package com.solrenia.views.ui;

public abstract class RegisterActivity extends MActivity {
}
