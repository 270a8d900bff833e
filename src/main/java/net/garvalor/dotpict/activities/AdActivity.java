package net.garvalor.dotpict.activities;

/** Ads are not part of this build. */
public class AdActivity extends BaseActivity {
}
