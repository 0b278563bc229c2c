/*
 * Carries a download's total and completed byte counts and turns them into a whole-number
 * percentage clamped to the range 0 to 100.
 */
package com.alderia.unitedconstruction.VersionControl;

import java.io.Serializable;

public class DownloadProgress implements Serializable {
	
	private int fileSize; // 文件总大小
	private int downSize; // 已下载部分大小
	
	public DownloadProgress(int fileSize, int downSize){
		this.fileSize = fileSize;
		this.downSize = downSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownSize() {
		return downSize;
	}

	public void setDownSize(int downSize) {
		this.downSize = downSize;
	}
	
	public int getPercent(){
		// Example: 512 of 2048 gives 25. A fileSize of zero makes the double division give
		// infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0, and both are then
		// clamped.
		int temp = (int)((double)downSize/(double)fileSize*100);
		if(temp>100){
			temp = 100;
		}
		if(temp<0){
			temp = 0;
		}
		return temp;
	}
}
