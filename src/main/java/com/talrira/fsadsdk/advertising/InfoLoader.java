/*
 * Package-private class with no members, so only its implicit default constructor exists.
 */
package com.talrira.fsadsdk.advertising;

class InfoLoader
{
}
