/*
 * Empty class carrying @BindingBuildInfo, with no members or behaviour.
 */
package com.talverix;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
