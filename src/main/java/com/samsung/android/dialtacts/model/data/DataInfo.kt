package com.samsung.android.dialtacts.model.data

/**
 * The data info an integrated search view is told about when it changes
 * (IntegratedSearchView.onDataInfoUpdated). Its callers read no members of it.
 */
class DataInfo
