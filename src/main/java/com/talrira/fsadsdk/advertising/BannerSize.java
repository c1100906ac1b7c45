package com.talrira.fsadsdk.advertising;

public class BannerSize {

	private int inMobiAdSize;
	private int width, height;

	public BannerSize(int width, int height, int inMobiSize)
	{
		this.width = width;
		this.height = height;
		this.inMobiAdSize = inMobiSize;
	}

	public int getWidth()
	{
		return this.width;
	}
	
	public int getHeight()
	{
		return this.height;
	}
	
	public int getInMobiAdSize() {
		return inMobiAdSize;
	}

	@Override
	public String toString()
	{
		return "Height: " + this.height + ", Width: " + this.width;
	}
}
