/*
 * Plain holder for one listed game, its public fields set directly by whoever reads the list.
 */
package com.midavel.android.recommend;

/**
 * One recommended game, as the more-games server lists it.
 */
public class Game {
	public String pkg_name;
	public String title;
	public String desc;
	public String icon_url;
}
