/*
 * Builds a CollageLayout from a collage XML stream with a pull parser, filling the layout passed
 * in or a new one. Three flags route each start tag. Tags under <collage> set layout fields. Tags
 * under <collageItems> fill the item currently being built. Tags inside <collageFrame> read that
 * item's point list through parsePoints and its per-point outline values through parseIntArray.
 * The collected items are attached to the layout on </collageItems>. Any exception closes the
 * stream, calls setSelected(true) on the layout and returns what was filled so far.
 */
package blur.background.squareblur.blurphoto.collage.info;

import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import blur.background.squareblur.blurphoto.collage.info.item.CollageItemInfo;
import blur.background.squareblur.blurphoto.collage.template.CollageLayout;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CollageXmlParser {

    public static CollageLayout parseCollage(InputStream is, CollageLayout collage) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        // items is created at START_DOCUMENT; collageItem is the item being filled and stays
        // shared across events until the next <collageItem> replaces it.
        List<CollageItem> items = null;
        CollageItem collageItem = null;
        // section of the document: inside <collage> or inside <collageItems>, never both
        boolean inMap = false;
        boolean inItems = false;
        // inside <collageFrame>, where the point lists of the current item are read
        boolean inFrame = false;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            // A continue inside the switch applies to this loop, so it still runs parser.next() in
            // the update and only skips the rest of the current event.
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // A layout passed in is filled in place; only a null one is replaced, and
                        // the same object is returned.
                        if(collage == null)
                            collage = new CollageLayout();
                        items = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Tag names match case-insensitively; these two section tags only switch
                        // the flags and carry no text to read.
                        if (tagName.equalsIgnoreCase("collage")) {
                            inMap = true;
                            inItems = false;
                            continue;
                        }
                        else if(tagName.equalsIgnoreCase("collageItems")){
                            inMap = false;
                            inItems = true;
                            continue;
                        }
                        // Each field reads the event right after its start tag; an empty element
                        // gives END_TAG there, whose text is null, so the field is kept, and the
                        // loop's own next() then moves past that element's end.
                        if(inMap) {
                            if (tagName.equalsIgnoreCase("collageId")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                if (value != null)
                                    collage.setTag(value);
                            } else if (tagName.equalsIgnoreCase("collageVersion")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                if (value != null)
                                    collage.setSortOrder(Integer.parseInt(value));
                            } else if (tagName.equalsIgnoreCase("name")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                // name and collageIcon only fill a null or empty value, so values
                                // already on a passed-in layout are kept.
                                if (value != null && (collage.getName() == null || collage.getName().length() < 1))
                                    collage.setName(value);
                            } else if (tagName.equalsIgnoreCase("collageIcon")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                if (value != null && (collage.getPath() == null || collage.getPath().length() < 1))
                                    collage.setPath(value);
                            } else if (tagName.equalsIgnoreCase("width")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                if (value != null)
                                    collage.setOffsetX(Integer.parseInt(value));
                            } else if (tagName.equalsIgnoreCase("height")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                if (value != null)
                                    collage.setOffsetY(Integer.parseInt(value));
                            } else if (tagName.equalsIgnoreCase("collageTotal")) {
                                eventType = parser.next();
                                String value = parser.getText();
                                if (value != null)
                                    collage.setScale(Integer.parseInt(value));
                            }
                        }if(inItems){
                            // <collageFrame> opens the point section of the current item; the tags
                            // inside it are handled in the else branch below until inFrame is
                            // cleared.
                            if(tagName.equalsIgnoreCase("collageFrame")) {
                                inFrame = true;
                                continue;
                            }
                            if(!inFrame) {
                                if (tagName.equalsIgnoreCase("collageItem")) {
                                    // Each item copies width, height and type from the layout as
                                    // it stands when the item starts; nothing in this method sets
                                    // those three on the layout.
                                    collageItem = new CollageItem();
                                    collageItem.setWidth(collage.getWidth());
                                    collageItem.setHeight(collage.getHeight());
                                    collageItem.setType(collage.getType());
                                } else if (tagName.equalsIgnoreCase("collageMaskPath")) {
                                    eventType = parser.next();
                                    String value = parser.getText();
                                    if(value != null && collageItem != null) {
                                        // A non-empty layout title is prefixed to the mask path,
                                        // e.g. title "a/" and text "b" give "a/b".
                                        if(collage.getTitle() != null && collage.getTitle().length() > 0)
                                            collageItem.setMaskPath(collage.getTitle() + value);
                                        else
                                            collageItem.setMaskPath(value);
                                        // A mask path of two or more characters turns the frame
                                        // flag off, so masked items are not treated as frames.
                                        if(collageItem.getMaskPath() != null && collageItem.getMaskPath().length() > 1)
                                            collageItem.setFrame(false);
                                    }
                                }
                                else if (tagName.equalsIgnoreCase("collageFrame")) {
                                    eventType = parser.next();
                                    String value = parser.getText();
                                    if(value != null && collageItem != null) {
                                        if(value.equals("true"))
                                            collageItem.setFrame(true);
                                        if(collageItem.getMaskPath() != null && collageItem.getMaskPath().length() > 1)
                                            collageItem.setFrame(false);
                                    }
                                }
                                else if (tagName.equalsIgnoreCase("collageCorner")) {
                                    eventType = parser.next();
                                    String value = parser.getText();
                                    if(value != null && collageItem != null) {
                                        // Only the text "false" changes the corner flag; any other
                                        // text leaves it as it was.
                                        if(value.equals("false"))
                                            collageItem.setCorner(false);
                                    }
                                }
                            }
                            else {
                                if (tagName.equalsIgnoreCase("collagePoints")) {
                                    eventType = parser.next();
                                    String value = parser.getText();
                                    if(value != null && collageItem != null) {
                                        // The item joins the list only here, once its points are
                                        // read, so an item without collagePoints text is left out
                                        // of the layout.
                                        collageItem.setPoints(parsePoints(value));
                                        items.add(collageItem);
                                    }
                                }
                                else if (tagName.equalsIgnoreCase("isOutRectLinepoints")) {
                                    eventType = parser.next();
                                    String value = parser.getText();
                                    if(value != null && collageItem != null) {
                                        // The array is sized to the point count, so this tag needs
                                        // collagePoints read first in the same frame; e.g.
                                        // "{1,0,1}" over four points sets outline values 1, 0, 1,
                                        // 0.
                                        int[] arr = parseIntArray(value, collageItem.getPoints().size());
                                        for(int i = 0;i<collageItem.getPoints().size();i++)
                                            collageItem.getPoints().get(i).setOutRectLine(arr[i]);
                                    }
                                    // Clearing inFrame here means any later tags inside the same
                                    // frame are handled as item-level tags.
                                    inFrame = false;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = parser.getName();
                        // All three END_TAG checks act only once some collageItem has started;
                        // before that, closing tags are ignored.
                        if (collageItem != null)
                            if (name.equalsIgnoreCase("collageItem")) {
                                continue;
                            }
                        if (collageItem != null)
                            if (name.equalsIgnoreCase("collageItems")){
                                // The list reaches the layout only on </collageItems>, so a
                                // document that ends or fails earlier leaves the layout's items
                                // unchanged.
                                collage.setItems(items);
                                inMap = false;
                                inItems = false;
                            }
                        if (collageItem != null)
                            if (name.equalsIgnoreCase("collageFrame"))
                                inFrame = false;
                        break;
                }
            }
            // The stream is closed here on success and in the catch on failure, so the caller gets
            // it back closed either way.
            is.close();
        } catch (Exception e) {
            is.close();
            e.printStackTrace();
            // Failures include bad numbers and a points list that parsePoints rejected; the partly
            // filled layout is still returned.
            collage.setSelected(true);
        }
        return collage;
    }

    /**
     * Turns "{x,y,w,r}" groups into point entries, e.g. "{10,20,5},{30,40}" gives (10,20) width 5
     * radius 0 and (30,40) width 0 radius 0; any non-integer value makes the whole result null.
     */
    private static List<CollageItemInfo> parsePoints(String value) {
        if (value == null)
            return null;
        if(value == "")
            return null;
        try {
            // Splitting on "}" drops the trailing empty piece, and a comma between groups becomes
            // a leading blank entry that the inner loop skips.
            String strsLevel1[] = value.split("\\}");
            List<CollageItemInfo> itemInfos = new ArrayList<>();
            for (int i = 0; i < strsLevel1.length; i++) {
                String str_point = strsLevel1[i].replace("{", "").replace("}", "");
                String strs_point[] = str_point.split(",");
                // Groups with fewer than two comma parts, such as an empty piece, are skipped
                // rather than failing.
                if(strs_point.length < 2)
                    continue;
                int x, y, width, radius;
                x = y = width = radius = 0;
                int iter = 0;
                CollageItemInfo collageItemInfo = new CollageItemInfo();
                for (int j = 0; j < strs_point.length; j++) {
                    if(strs_point[j].trim().equals(""))
                        continue;
                    // Only the first four non-blank values are used, in order x, y, width, radius;
                    // extra values are ignored and missing ones stay 0.
                    int v = Integer.parseInt(strs_point[j].trim());
                    if(iter == 0)
                        x = v;
                    else if(iter == 1)
                        y = v;
                    else if(iter == 2)
                        width = v;
                    else if(iter == 3)
                        radius = v;
                    iter++;
                }
                collageItemInfo.setPoint(new Point(x, y));
                collageItemInfo.setWidth(width);
                collageItemInfo.setRadius(radius);
                itemInfos.add(collageItemInfo);
            }
            return itemInfos;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a braced comma list into an array of exactly length entries: extra values are dropped
     * and missing ones stay 0, e.g. "{1, 0}" with length 3 gives [1, 0, 0].
     */
    private static int[] parseIntArray(String value, int length) {
        if (value == null)
            return null;
        if(value == "")
            return null;
        try {
            int[] arr = new int[length];
            String strs[] = value.replace("{", "").replace("}", "").split(",");
            // A list with a single value, or none, gives null instead of an array.
            if(strs.length < 2)
                return null;
            for (int j = 0; j < strs.length; j++) {
                // A blank entry, such as a doubled comma, fails parseInt and makes the method
                // return null.
                int v = Integer.parseInt(strs[j].replace(" ", "").trim());
                if(j < length)
                    arr[j] = v;
            }
            return arr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
