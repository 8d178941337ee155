// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OrderPosition {
	private final Object mWdyOrderPayload;
	private final Integer mPos;
	private final Integer mArtId;
	private final int mQuantity;
	private final Parts mParts;
	private final String mDiscountType;
	private final int mNumberOfPhotos;
	private final Integer mPrice;

	public OrderPosition(Object wdyOrderPayload, Integer pos, Integer artId, int quantity, Parts parts, String discountType, int numberOfPhotos, Integer price) {
		mWdyOrderPayload = wdyOrderPayload;
		mPos = pos;
		mArtId = artId;
		mQuantity = quantity;
		mParts = parts;
		mDiscountType = discountType;
		mNumberOfPhotos = numberOfPhotos;
		mPrice = price;
	}

	public Object getWdyOrderPayload() {
		return mWdyOrderPayload;
	}

	public Integer getPos() {
		return mPos;
	}

	public Integer getArtId() {
		return mArtId;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public Parts getParts() {
		return mParts;
	}

	public String getDiscountType() {
		return mDiscountType;
	}

	public int getNumberOfPhotos() {
		return mNumberOfPhotos;
	}

	public Integer getPrice() {
		return mPrice;
	}

	public static class Parts {
		private final List<OrderPositionPart> mParts;

		public Parts(List<OrderPositionPart> parts) {
			mParts = parts;
		}

		public List<OrderPositionPart> getParts() {
			return mParts;
		}
	}
}
