/*
 * Holds one yuanxiao row: its id, text, class and flag, which the list checks when 1.
 */
package com.soltelor.lanternsfestival.db;

public class SmsContent {
	public int smsId;
	public String content;
	public int smsClass;
	public int smsFlag;

	public SmsContent(int id, String cont, int cls, int flag) {
		smsId = id;
		content = cont;
		smsClass = cls;
		smsFlag = flag;
	}
}
