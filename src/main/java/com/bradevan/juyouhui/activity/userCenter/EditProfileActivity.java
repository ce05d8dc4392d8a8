package com.bradevan.juyouhui.activity.userCenter;

public class EditProfileActivity extends android.app.Activity {}
