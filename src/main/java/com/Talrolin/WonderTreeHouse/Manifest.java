/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.Talrolin.WonderTreeHouse;

public final class Manifest
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.Talrolin.WonderTreeHouse.permission.C2D_MESSAGE"; 
    }
    
}
