package com.solrenia.views.ui;

public abstract class AttendLoginActivitiy extends MActivity {
}
