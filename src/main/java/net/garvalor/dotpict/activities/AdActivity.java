package net.garvalor.dotpict.activities;

/**
 * The screens that show ads. The ad service is not part of this build, so this holds no ad code.
 */
public class AdActivity extends BaseActivity {
}
