/*
 * One app from a ranking response, filled field by field by parseApp.
 */
package com.miteto.cutin.ranking.model;

public class AppInfo {
    public int id;
    public String title;
    public String packageName;
    public String imageUrl;
}
