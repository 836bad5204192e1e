/*
 * Builds a fixed list of twenty-six BlendItem entries, numbered 0 to 25, for the blend picker. The
 * constructor fills the list once through addDefaultBlends, which calls createBlend for each
 * number. Each entry gets an icon path blend2/N.jpg with source type ASSERT. Its image is a server
 * address built from OnlineStoreUtils.getServerUrl() with the same N as the query value. getBlends
 * hands out the list itself, so a caller that changes it changes the catalog.
 */
package blur.background.squareblur.blurphoto.single.blend2;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.ResItem;
import blur.background.squareblur.blurphoto.single.blend.BlendItem;

import com.fast.libpic.libfuncview.onlinestore.OnlineStoreUtils;

import java.util.ArrayList;
import java.util.List;

public class BlendCatalog {
	/**
	 * Filled in call order by addDefaultBlends, so list index N holds the blend whose icon and
	 * query value are both N; for example, index 3 pairs blend2/3.jpg with query value 3.
	 */
	private List<BlendItem> blends = new ArrayList();
	/**
	 * Kept only so that createBlend can hand it to every BlendItem.
	 */
	private Context context;

	/**
	 * The list is complete once the constructor returns, with no lazy loading, so each new
	 * BlendCatalog rebuilds all entries and calls getServerUrl once per entry.
	 */
	public BlendCatalog(Context context) {
		this.context = context;
		addDefaultBlends();
	}

	private void addDefaultBlends() {
		// Every call passes false for isSdCard, so createBlend marks every image as ONLINE.
		// Keeping the icon number and the query number equal is what pairs each thumbnail with its
		// image.
		this.blends.add(
				createBlend(
						"blend2/0.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=0",
						false));
		this.blends.add(
				createBlend(
						"blend2/1.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=1",
						false));
		this.blends.add(
				createBlend(
						"blend2/2.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=2",
						false));
		this.blends.add(
				createBlend(
						"blend2/3.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=3",
						false));
		this.blends.add(
				createBlend(
						"blend2/4.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=4",
						false));
		this.blends.add(
				createBlend(
						"blend2/5.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=5",
						false));
		this.blends.add(
				createBlend(
						"blend2/6.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=6",
						false));
		this.blends.add(
				createBlend(
						"blend2/7.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=7",
						false));
		this.blends.add(
				createBlend(
						"blend2/8.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=8",
						false));
		this.blends.add(
				createBlend(
						"blend2/9.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=9",
						false));
		this.blends.add(
				createBlend(
						"blend2/10.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=10",
						false));
		this.blends.add(
				createBlend(
						"blend2/11.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=11",
						false));
		this.blends.add(
				createBlend(
						"blend2/12.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=12",
						false));
		this.blends.add(
				createBlend(
						"blend2/13.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=13",
						false));
		this.blends.add(
				createBlend(
						"blend2/14.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=14",
						false));
		this.blends.add(
				createBlend(
						"blend2/15.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=15",
						false));
		this.blends.add(
				createBlend(
						"blend2/16.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=16",
						false));
		this.blends.add(
				createBlend(
						"blend2/17.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=17",
						false));
		this.blends.add(
				createBlend(
						"blend2/18.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=18",
						false));
		this.blends.add(
				createBlend(
						"blend2/19.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=19",
						false));
		this.blends.add(
				createBlend(
						"blend2/20.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=20",
						false));
		this.blends.add(
				createBlend(
						"blend2/21.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=21",
						false));
		this.blends.add(
				createBlend(
						"blend2/22.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=22",
						false));
		this.blends.add(
				createBlend(
						"blend2/23.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=23",
						false));
		this.blends.add(
				createBlend(
						"blend2/24.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=24",
						false));
		// This is the last entry, at index 25. Another blend would be appended here with the next
		// number, 26, in both the icon path and the query value.
		this.blends.add(
				createBlend(
						"blend2/25.jpg",
						OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/PhotoEditorStarPro/getGroupBlends?blend_name=25",
						false));
	}

	/**
	 * Returns the live list rather than a copy, so a caller's additions or removals are seen by
	 * anyone else holding it.
	 */
	public List<BlendItem> getBlends() {
		return this.blends;
	}

	/**
	 * Packs one entry. The icon always gets source type ASSERT, and isSdCard only chooses the
	 * image source: true gives ASSERT and false gives ONLINE. The imageName argument is stored as
	 * the image file name as given, and every call here passes a full address.
	 */
	protected BlendItem createBlend(String iconName, String imageName, boolean isSdCard) {
		BlendItem blend = new BlendItem();
		blend.setContext(this.context);
		blend.setIconFileName(iconName);
		blend.setIconType(ResItem.FontSource.ASSERT);
		blend.setImageFileName(imageName);
		if (isSdCard) {
			blend.setImageType(ResItem.FontSource.ASSERT);
		} else {
			blend.setImageType(ResItem.FontSource.ONLINE);
		}
		return blend;
	}
}
