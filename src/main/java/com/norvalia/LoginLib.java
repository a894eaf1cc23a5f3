package com.norvalia;

import android.content.Context;

import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.ResponseString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The signed-in member's home tiles. setHashMap maps every menu code to its title and icon (BasePage's
 * paired lists); setFunctions then keeps, in list order, the tiles whose code is among the member's rights.
 */
public class LoginLib {
    private static final HashMap<String, HomepageGeSe> menuMap = new HashMap<>();

    public static void setHashMap() {
        Context context = AppController.getInstance();
        // Cleared first, so a code dropped from BasePage's lists does not keep a stale tile.
        menuMap.clear();
        put(BasePage.addedSDHomeList(context), BasePage.SDMenuCode(), BasePage.SDDTDrwableList());
        put(BasePage.addedDTHomeList(context), BasePage.DTMenuCode(), BasePage.SDDTDrwableList());
        put(BasePage.addedRTHomeList(context), BasePage.RTMenuCode(), BasePage.RTDrwableListThemeDefault());
        // A code found in more than one list keeps the title and icon of the last put.
        put(BasePage.addedRTBankingList(context), BasePage.RTBankinkCode(), BasePage.RTDrwableListThemeBankink());
    }

    /** Member type "1" stockist, "2" distributor, any other retailer (as BasePage's Sync tells them apart). */
    public static void setFunctions() {
        String type = ResponseString.getMemberType();
        String[] home = type.equals("1") ? BasePage.SDMenuCode() : type.equals("2") ? BasePage.DTMenuCode() : BasePage.RTMenuCode();
        Constants.finalArray = allowed(home);
        Constants.bankingArray = allowed(BasePage.RTBankinkCode());
        // Travel and utility tiles are reset to empty on every call. No rights fill them here.
        Constants.travelArray = new ArrayList<>();
        Constants.utilityArray = new ArrayList<>();
    }

    private static void put(String[] titles, String[] codes, int[] icons) {
        // Loops over codes. titles and icons must be at least as long, or an
        // ArrayIndexOutOfBoundsException stops the build.
        for (int i = 0; i < codes.length; i++) {
            HomepageGeSe tile = new HomepageGeSe();
            tile.setName(titles[i]);
            tile.setDrawableId(icons[i]);
            menuMap.put(codes[i], tile);
        }
    }

    private static ArrayList<HomepageGeSe> allowed(String[] codes) {
        List<String> rights = Arrays.asList(ResponseString.getRights());
        ArrayList<HomepageGeSe> tiles = new ArrayList<>();
        for (String code : codes) {
            // A right with no tile is skipped. setHashMap must run before setFunctions, or menuMap
            // is empty and every list comes back empty.
            if (rights.contains(code) && menuMap.containsKey(code)) {
                tiles.add(menuMap.get(code));
            }
        }
        return tiles;
    }
}
