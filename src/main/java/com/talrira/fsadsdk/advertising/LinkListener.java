/*
 * Interface of two methods, each taking a link string and returning a boolean.
 */
package com.talrira.fsadsdk.advertising;

public interface LinkListener
{
    public boolean canShowAdWithLink(String link);
    public boolean clickAdWithLink(String link);
}
