/*
 * Builds the list of background resource groups that a picker shows. Groups read from downloaded
 * folders are added first, then a fixed solid-color group, a fixed gradient group, and one group
 * for each folder under the bundled asset directory. The list is then sorted by order value. Small
 * factory methods turn each source into ResItem entries inside a GroupRes, and each entry is
 * marked as an online or an asset source by where it was found. All loading runs once in the
 * constructor, so the groups and the per-group item and page counts reflect disk and assets only
 * as they were at construction time.
 */
package app.background.res;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import blur.background.squareblur.blurphoto.model.res.ColorRes;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import app.background.util.FileUtils;

import com.alibaba.fastjson.JSON;
import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.res.ResManagerInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Exposes the loaded groups, their order key and the online storage path through
 * ResManagerInterface.
 */
public class BgResManager implements ResManagerInterface{

    private Context context;
    private List<GroupRes> groups;
    /**
     * Relative to the assets root, and each child folder of it becomes one asset group.
     */
    private String customBgDir = "bgstyle1/custombg";
    /**
     * Appended to a group folder path, so for a folder "x" the icon is read from "x/icon.data".
     */
    private static String iconFileSuffix = "/icon.data";
    private static String infoFileSuffix = "/info.json";
    private static String imagesDirName = "/images";
    private static String iconsDirName = "/icons";

    /**
     * Every group built here gets this one key through getOrderKey, so no group differs from
     * another by this key.
     */
    private static String orderKey = "BgManagerOrder";

    /**
     * Indexed in parallel with groups after sorting, so index i describes groups.get(i).
     */
    private int[] itemCounts;
    private int[] pageCounts;

    public BgResManager(Context context){
        this.context = context;
        groups = new ArrayList<>();
        loadOnlineGroups();
        // Online groups are added before built-in ones, and that insertion order is what ties fall
        // back to in sortGroups.
        loadBuiltinGroups();
        // Sorting must happen before the counts are filled, or the count arrays would line up with
        // the unsorted order.
        sortGroups();

        itemCounts = new int[groups.size()];
        pageCounts = new int[groups.size()];
        for(int i=0; i<groups.size(); i++){
            itemCounts[i] = groups.get(i).getList_res().size();
            // The float division keeps the remainder so that ceil can round up. For example, with
            // a defaultCount of 20, the 60-color group gives 3 pages, the 22-gradient group gives
            // ceil(1.1) = 2, and an empty group gives 0.
            pageCounts[i] = (int)Math.ceil((float) groups.get(i).getList_res().size()/ OnlineStoreView.defaultCount);
        }
    }

    /**
     * The same onlineSource flag sets the source of both the icon and the image. A scaleType of 1
     * maps to TITLE, 2 maps to SCALE, and any other value leaves FilterResource's own default
     * scale type.
     */
    private FilterResource createFileRes(String name, String path, String iconPath,
                                         int scaleType, boolean onlineSource){
        FilterResource res = new FilterResource();
        res.setName(name);
        res.setIconFileName(iconPath);
        res.setIconType(onlineSource ? ResItem.FontSource.ONLINE : ResItem.FontSource.ASSERT);
        res.setImageFileName(path);
        res.setImageType(onlineSource ? ResItem.FontSource.ONLINE : ResItem.FontSource.ASSERT);
        if(scaleType == 1){
            res.setScaleType(FilterResource.ScaleType.TITLE);
        }else if(scaleType == 2){
            res.setScaleType(FilterResource.ScaleType.SCALE);
        }
        return res;
    }

    /**
     * Only the name, the color and the icon source are set, so the color value itself carries the
     * entry's content.
     */
    private ResItem createColorRes(String name, int color){
        ColorRes res = new ColorRes();
        res.setName(name);
        res.setColor(color);
        res.setIconType(ResItem.FontSource.ASSERT);
        return res;
    }

    /**
     * Sixty entries are added in a fixed order that becomes the display order. Adding or removing
     * one changes this group's itemCounts and pageCounts.
     */
    private GroupRes createColorGroup(String groupName, String showText, String iconFileName){
        GroupRes group = new GroupRes(context);
        group.setName(groupName);
        group.setOrder(getOrderKey());
        group.setGroupType(GroupRes.GroupType.ASSERT);
        group.setIconFileName(iconFileName);
        group.setIconType(ResItem.FontSource.ASSERT);
        group.setShowText(showText);
        group.addRes(createColorRes("colorbg01", 0xffffffff));
        group.addRes(createColorRes("colorbg02", 0xff000000));
        group.addRes(createColorRes("colorbg03", 0xffffe1eb));
        group.addRes(createColorRes("colorbg04", 0xffffbab1));
        group.addRes(createColorRes("colorbg05", 0xffffc9ac));
        group.addRes(createColorRes("colorbg06", 0xffe2b0a5));
        group.addRes(createColorRes("colorbg07", 0xffe4c6b1));
        group.addRes(createColorRes("colorbg08", 0xfff3e7d8));
        group.addRes(createColorRes("colorbg09", 0xfffef2bf));
        group.addRes(createColorRes("colorbg10", 0xffcfeeb4));
        group.addRes(createColorRes("colorbg11", 0xffb7efcf));
        group.addRes(createColorRes("colorbg12", 0xffc7edeb));
        group.addRes(createColorRes("colorbg13", 0xffe0e2ed));
        group.addRes(createColorRes("colorbg14", 0xff112abc));
        group.addRes(createColorRes("colorbg15", 0xff00b9c2));
        group.addRes(createColorRes("colorbg16", 0xff55c33b));
        group.addRes(createColorRes("colorbg17", 0xffc3be3c));
        group.addRes(createColorRes("colorbg18", 0xffc8591b));
        group.addRes(createColorRes("colorbg19", 0xffc9000e));
        group.addRes(createColorRes("colorbg20", 0xffa20abd));
        group.addRes(createColorRes("colorbg21", 0xff362345));
        group.addRes(createColorRes("colorbg22", 0xff492340));
        group.addRes(createColorRes("colorbg23", 0xff60181f));
        group.addRes(createColorRes("colorbg24", 0xff40262a));
        group.addRes(createColorRes("colorbg25", 0xff50211f));
        group.addRes(createColorRes("colorbg26", 0xff672a28));
        group.addRes(createColorRes("colorbg27", 0xff865445));
        group.addRes(createColorRes("colorbg28", 0xff826445));
        group.addRes(createColorRes("colorbg29", 0xff826e61));
        group.addRes(createColorRes("colorbg30", 0xff6b5032));
        group.addRes(createColorRes("colorbg31", 0xff474228));
        group.addRes(createColorRes("colorbg32", 0xff405034));
        group.addRes(createColorRes("colorbg33", 0xff003631));
        group.addRes(createColorRes("colorbg34", 0xffd9d9d9));
        group.addRes(createColorRes("colorbg35", 0xffa8a8a8));
        group.addRes(createColorRes("colorbg36", 0xff545454));
        group.addRes(createColorRes("colorbg37", 0xff262626));
        group.addRes(createColorRes("colorbg38", 0xffb3427c));
        group.addRes(createColorRes("colorbg39", 0xffa7609f));
        group.addRes(createColorRes("colorbg40", 0xff624cbd));
        group.addRes(createColorRes("colorbg41", 0xff3448bb));
        group.addRes(createColorRes("colorbg42", 0xff1f7eaa));
        group.addRes(createColorRes("colorbg43", 0xff057a7f));
        group.addRes(createColorRes("colorbg44", 0xff00a294));
        group.addRes(createColorRes("colorbg45", 0xff22ba92));
        group.addRes(createColorRes("colorbg46", 0xff54a573));
        group.addRes(createColorRes("colorbg47", 0xff61bf82));
        group.addRes(createColorRes("colorbg48", 0xff82cc9b));
        group.addRes(createColorRes("colorbg49", 0xffb1ca75));
        group.addRes(createColorRes("colorbg50", 0xffc8d94d));
        group.addRes(createColorRes("colorbg51", 0xffdcea6d));
        group.addRes(createColorRes("colorbg52", 0xffeefe53));
        group.addRes(createColorRes("colorbg53", 0xfffef95f));
        group.addRes(createColorRes("colorbg54", 0xfffee86a));
        group.addRes(createColorRes("colorbg55", 0xfffccc6e));
        group.addRes(createColorRes("colorbg56", 0xffff9b34));
        group.addRes(createColorRes("colorbg57", 0xffff9877));
        group.addRes(createColorRes("colorbg58", 0xffea6331));
        group.addRes(createColorRes("colorbg59", 0xffe3484d));
        group.addRes(createColorRes("colorbg60", 0xfff52f37));
        return group;
    }

    /**
     * Packs the two colors into one array, and hands over the context because GradientRes takes
     * one. The type argument is one of GradientDrawable's LINEAR_GRADIENT or RADIAL_GRADIENT
     * constants.
     */
    private ResItem createGradientRes(String name, int color1, int color2, GradientDrawable.Orientation orientation, int type){
        int[] colors = new int[]{color1, color2};
        GradientRes res = new GradientRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(ResItem.FontSource.ASSERT);
        res.setColors(colors);
        res.setOrientation(orientation);
        res.setGradientType(type);
        return res;
    }

    /**
     * Twenty-two entries are added in display order. Entries 05, 10 and 15 use a radial gradient,
     * and the others are linear with the orientation shown on each line.
     */
    private GroupRes createGradientGroup(String groupName, String showText, String iconFileName){
        GroupRes group = new GroupRes(context);
        group.setName(groupName);
        group.setOrder(getOrderKey());
        group.setShowText(showText);
        group.setGroupType(GroupRes.GroupType.ASSERT);
        group.setIconFileName(iconFileName);
        group.setIconType(ResItem.FontSource.ASSERT);
        group.addRes(createGradientRes("gradientbg01", 0xff6be2e5, 0xffece8b7, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg02", 0xffbce0fe, 0xff9bfeb5, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg03", 0xfff6ded8, 0xffed5481, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg04", 0xffbaeee1, 0xfff88f94, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg05", 0xffefa6f9, 0xfff7b1d6, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.RADIAL_GRADIENT));
        group.addRes(createGradientRes("gradientbg06", 0xffc7e8ef, 0xffdbb4f0, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg07", 0xffd8ecad, 0xfff7b1d6, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg08", 0xfff1d9b5, 0xfff095b0, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg09", 0xffc9e6f2, 0xffefc7b8, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg10", 0xffecb6ae, 0xffafbff1, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.RADIAL_GRADIENT));
        group.addRes(createGradientRes("gradientbg11", 0xffd9bfff, 0xff82e4ff, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg12", 0xff7becc8, 0xff87acf4, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg13", 0xffefa999, 0xffde91ea, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg14", 0xfff4fdb5, 0xff6cdba5, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg15", 0xffeccede, 0xff97a8f6, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.RADIAL_GRADIENT));
        group.addRes(createGradientRes("gradientbg16", 0xff6adc30, 0xfffbfbe5, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg17", 0xff14dde7, 0xff9bed9a, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg18", 0xffbab08f, 0xff30a6fe, GradientDrawable.Orientation.BL_TR, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg19", 0xffebca9b, 0xfffff9d7, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg20", 0xffde98dd, 0xff784dd4, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg21", 0xffefffff, 0xff65c3de, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
        group.addRes(createGradientRes("gradientbg22", 0xffdad8f0, 0xfffddae1, GradientDrawable.Orientation.BL_TR, GradientDrawable.LINEAR_GRADIENT));
        return group;
    }

    /**
     * Builds one group from a bundled folder at customBgDir/groupName. Its name and show text come
     * from the folder's info.json, and its items pair the files under images/ with those under
     * icons/ by their position in the asset listing. The group is returned even when a step fails,
     * keeping whatever fields were set before the failure.
     */
    private GroupRes loadAssetGroup(String groupName){
        GroupRes group = new GroupRes(context);
        // The folder name is the group name until info.json has been parsed, and it stays the name
        // if reading fails first.
        group.setName(groupName);
        group.setGroupType(GroupRes.GroupType.ASSERT);
        try{
            String assetGroupDir = customBgDir + "/" + groupName;
            group.setOlFilePath(assetGroupDir);
            group.setIconFileName(assetGroupDir + iconFileSuffix);
            group.setIconType(ResItem.FontSource.ASSERT);
            String contents = FileUtils.readAssetText(context, assetGroupDir + infoFileSuffix);
            StoreItem storeInfo = JSON.parseObject(contents, StoreItem.class);
            group.setName(storeInfo.getName());
            group.setOrder(getOrderKey());
            // The info's url field is used as the group's show text.
            group.setShowText(storeInfo.getUrl());
            String groupImagesDir = assetGroupDir + imagesDirName;
            String groupIconsDir = assetGroupDir + iconsDirName;
            String[] images = context.getAssets().list(groupImagesDir);
            String[] icons = context.getAssets().list(groupIconsDir);
            // When the two listings differ in length, no pairing is attempted and the group is
            // returned with no items.
            if(images.length != icons.length)
                return group;
            if(images != null){
                for(int i=0; i<images.length; i++){
                    String imagePath = groupImagesDir + "/" + images[i];
                    String iconPath = groupIconsDir + "/" + icons[i];
                    // The info's count value is passed as the scale type, so a count of 1 gives
                    // TITLE and 2 gives SCALE.
                    group.addRes(createFileRes(images[i], imagePath, iconPath, storeInfo.getCount(), false));
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return group;
    }

    /**
     * Adds groups in this order: the color group, the gradient group, then one group for each
     * asset folder in the order the asset listing returns them.
     */
    private void loadBuiltinGroups(){
        groups.add(createColorGroup("color_group", "ColorBg", "bgstyle1/colorbg/icon.png"));
        groups.add(createGradientGroup("gradient_group", "GradientBg", "bgstyle1/gradientbg/icon.png"));
        try{
            // Every entry listed under customBgDir is treated as a group folder, with no check
            // that it is a directory.
            String[] bgGroups = context.getAssets().list(customBgDir);
            if(bgGroups != null){
                for(int i=0; i<bgGroups.length; i++){
                    groups.add(loadAssetGroup(bgGroups[i]));
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when info.json is missing or unreadable, or when an IOException occurs, and the
     * caller then skips that folder. If info.json parses, the group is returned even when it has
     * no items. For example, a folder ".../background/abc" is read from ".../background/abc/abc".
     */
    private GroupRes loadOnlineGroup(File groupFile){
        // the group's content lives in a subfolder named like the group folder
        String dirPath = groupFile.getPath() + "/" + groupFile.getName();
        try{
            GroupRes group = new GroupRes(context);
            group.setOlFilePath(dirPath);
            group.setIconFileName(dirPath + iconFileSuffix);
            group.setIconType(ResItem.FontSource.ONLINE);
            group.setGroupType(GroupRes.GroupType.ONLINE);
            String contents = FileUtils.readFileText(dirPath + infoFileSuffix);
            // Both a non-null text and an existing file are required before the info is parsed.
            if(contents != null && new File(dirPath + infoFileSuffix).exists()){
                StoreItem storeInfo = JSON.parseObject(contents, StoreItem.class);
                group.setName(storeInfo.getName());
                group.setOrder(getOrderKey());
                group.setShowText(storeInfo.getUrl());
                String imagesDir = dirPath + imagesDirName;
                String iconsDir = dirPath + iconsDirName;
                File[] images = new File(imagesDir).listFiles(new FileUtils.ExtFileFilter(".data"));
                File[] icons = new File(iconsDir).listFiles(new FileUtils.ExtFileFilter(".data"));
                // A missing folder or a length mismatch still returns the named group, but it has
                // no items.
                if(images == null || icons == null || images.length != icons.length)
                    return group;
                // File compares by path name, and all files here share one directory, so this
                // sorts the files by name.
                Arrays.sort(images);
                Arrays.sort(icons);
                // Only .data files are listed, and each image is paired with the icon at the same
                // position once both listings are sorted.
                for(int i=0; i<images.length; i++){
                    String imagePath = images[i].getPath();
                    String iconPath = icons[i].getPath();
                    // The item name is the file name, including its .data extension.
                    group.addRes(createFileRes(images[i].getName(), imagePath, iconPath, storeInfo.getCount(), true));
                }
                return group;
            }
        }catch (IOException e){
        }
        return null;
    }

    private void loadOnlineGroups(){
        // listFiles gives null when the folder does not exist, so a device with no downloads
        // simply adds no online groups.
        File[] groupDirs = new File(getOnlineResPath()).listFiles();
        if(groupDirs != null){
            for(int i=0; i<groupDirs.length; i++){
                if(groupDirs[i] != null){
                    GroupRes group = loadOnlineGroup(groupDirs[i]);
                    // Folders whose info could not be read give null and are left out of the list.
                    if(group != null){
                        groups.add(group);
                    }
                }
            }
        }
    }

    /**
     * Sorts in ascending getOrder. Collections.sort is stable, so groups with equal order keep
     * their load order.
     */
    private void sortGroups(){
        Collections.sort(groups, new Comparator<GroupRes>() {
            @Override
            public int compare(GroupRes groupRes, GroupRes other) {
                // The comparison is spelled out as 0, 1 or -1 rather than a subtraction, so it
                // returns only those three values.
                if(groupRes.getOrder() == other.getOrder()){
                    return 0;
                }

                if(groupRes.getOrder() > other.getOrder()){
                    return 1;
                }else{
                    return -1;
                }
            }
        });
    }

    @Override
    public String getOrderKey() {
        return orderKey;
    }

    @Override
    public List<GroupRes> getResGroupList() {
        return groups;
    }

    @Override
    public String getOnlineResPath() {
        String packageName = context.getApplicationContext().getPackageName();
        return context.getFilesDir().getAbsolutePath() + "/" + packageName + ".onlinestore/.material/background";
    }
}
