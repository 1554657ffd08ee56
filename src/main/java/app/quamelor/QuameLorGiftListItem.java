/*
 * Plain data holder for one gift row, with public fields set directly or through the constructor.
 */
package app.quamelor;

/**
 * 列表显示一条送礼信息
 */
public class QuameLorGiftListItem {
	public String giftId;         //礼物ID
	public String middleImgUrl;     //礼物的图片
	public int count;        //礼物数量

	public QuameLorGiftListItem(){
		// With no arguments, count starts at 0 and both string fields stay null.
		this.count = 0;
	}

	public QuameLorGiftListItem(String giftId, String giftImg, int count){
		this.giftId = giftId;
		this.middleImgUrl = giftImg;
		this.count = count;
	}


	/**
	 * 打印输出礼物信息
	 */
	@Override
	public String toString() {
		// Builds a one-line bracketed text of all three fields for logging.
		StringBuilder sb = new StringBuilder();
		sb.append("QuameLorGiftListItem[");
		sb.append("giftId:").append(this.giftId);
		sb.append(" middleImgUrl:").append(this.middleImgUrl);
		sb.append(" count:").append(this.count);
		sb.append("]");
		return sb.toString();
	}
}
