/*
 * Callback interface with a single no-argument void method that implementers must define.
 */
package com.talrira.fsadsdk.advertising;

public interface IFSAdSdkListener
{
    public void onFSAdSdkInitialized();
}
