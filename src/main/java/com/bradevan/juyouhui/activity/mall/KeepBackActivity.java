package com.bradevan.juyouhui.activity.mall;

public class KeepBackActivity extends android.app.Activity {}
