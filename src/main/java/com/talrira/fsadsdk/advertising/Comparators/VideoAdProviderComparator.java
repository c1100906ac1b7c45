package com.talrira.fsadsdk.advertising.Comparators;

import com.talrira.fsadsdk.advertising.video.providers.VideoAdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoAdProviderComparator implements Comparator<VideoAdProvider>{

	 private List<VideoAdProvider> list;
	 private List<String> providers;
	 
	public VideoAdProviderComparator(String providers)
	{
		this.providers = new ArrayList<String>();
		processList(providers);
	}

	private void processList(String providers)
	{
		String[] parts = providers.split(",");
	
		// To handle the priority strings take just the name of the provider
		for (String name : parts)
		{
			if(name.contains("="))
			{
				this.providers.add(name.split("=")[0]);
			}
			else
			{
				this.providers.add(name);
			}
		}
		
	}
	
	
	public ArrayList<VideoAdProvider> sort(ArrayList<VideoAdProvider> videoAdProviderList)
	{
		
		ArrayList<VideoAdProvider> temp = new ArrayList<VideoAdProvider>();
		// Remove uneeded items
		for(VideoAdProvider item : videoAdProviderList)
		{
			if(providers.indexOf(item.getName()) > -1)
			{
				temp.add(item);
			}
		}
		
	
		
		Collections.sort(temp, this);
		

		return temp;
		
	}
	
	@Override
	public int compare(VideoAdProvider one, VideoAdProvider two) {
		
		//Items that are NOT on the list will be sorted to the beginning of the list - will not implement any of 
		//the ad providers - they will be skipped...
		if(providers.indexOf(one.getName()) == -1)
			return -1;
		
		if(providers.indexOf(two.getName()) == -1)	
			return -1;
		
		int val = providers.indexOf(one.getName()) - providers.indexOf(two.getName());
		if(val > 0)
		{
			return 1;
		}
		else if (val < 0)
		{
			return -1;
		}
		return 0;
	}

}
