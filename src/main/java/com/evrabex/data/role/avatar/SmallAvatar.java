package com.evrabex.data.role.avatar;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.avatar.AvatarArray;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role's small picture: the one the role uploaded (file "<roleId>.png" of RMS_AVATAR on the
 * server), fetched once and kept by AvatarArray; until it comes, or when the role has none, the
 * default picture of the role's gender.
 */
public class SmallAvatar {

	public static final byte		RMS_AVATAR	= 17;
	/** The picture's box. */
	public static final int			SIZE		= 64;

	private AvatarArray.AvatarBin	bin;
	private Image					defaultImg;

	public SmallAvatar(int roleId, byte gender) {
		bin = AvatarArray.getInstance().get(roleId);
		if (bin == null) {
			bin = new AvatarArray.AvatarBin(roleId, new DownloadImage(true, RMS_AVATAR, String.valueOf(roleId)));
		}
		defaultImg = ImagesUtil.createImage(gender == 0 ? R.drawable.avatar_man : R.drawable.avatar_woman);
	}

	public AvatarArray.AvatarBin getAvatarBin() {
		return bin;
	}

	/** Centred on (x, y); selected draws a frame around it. */
	public void draw(Graphics g, int x, int y, boolean selected) {
		// asking for the picture goes on fetching it
		Image img = bin.di.getImg();
		if (img == null) {
			img = defaultImg;
		}
		g.getCanvas().save();
		float s = (float) SIZE / Math.max(img.getWidth(), img.getHeight());
		g.getCanvas().scale(s, s, x, y);
		g.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
		g.getCanvas().restore();
		if (selected) {
			g.setColor(0xffff00);
			g.drawRect(x - SIZE / 2, y - SIZE / 2, SIZE, SIZE);
		}
	}

	public void destroy() {
		if (defaultImg != null) {
			defaultImg.recycle();
			defaultImg = null;
		}
	}
}
