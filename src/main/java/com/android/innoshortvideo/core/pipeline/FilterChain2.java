/*
 * Keeps an ordered list of filters and links them as source, then each filter in turn, then the
 * output, relinking the whole chain after every add or remove. The list passed to the constructor
 * is stored by reference, so changes the caller makes to it later skip the relinking.
 */
package com.android.innoshortvideo.core.pipeline;

import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.output.FrameConsumer;

public class FilterChain2 {
	private FramebufferFilter source;
	private FrameConsumer output;
	private ArrayList<SourceFilter> filters = new ArrayList<SourceFilter>();
	public FilterChain2(ArrayList<SourceFilter> filters,FramebufferFilter source,FrameConsumer output){
		this.source = source;
		this.output = output;
		this.filters = filters;
		rebuildChain();
	}
	
	public void addFilter(SourceFilter filter){
		filters.add(filter);
		rebuildChain();
	}
	
	public void removeFilter(SourceFilter filter){
		//Filter要**在外面自己释放**么
		if(filter!=null){
			// Detaching first stops the removed filter from feeding its former next stage.
			filter.removeAllTargets();
		}
		filters.remove(filter);
		rebuildChain();
	}
	
	public ArrayList<SourceFilter> getFilters(){
		return filters;
	}
	
	// links source -> filters -> output in list order
	private void rebuildChain(){
		// With no source, nothing is relinked. Clearing each stage's targets before linking drops
		// links left by an earlier order, and the tail is cleared again so that only the output
		// follows it.
		FramebufferFilter currentTarget = source;
		if(source!=null){
			source.removeAllTargets();
			for(int i=0;i<filters.size();++i){
				SourceFilter f = filters.get(i);
				f.removeAllTargets();
				currentTarget.addTarget(f);
				currentTarget = f;
			}
			currentTarget.removeAllTargets();
			if(output!=null){
				currentTarget.addTarget(output);
			}
		}
	}
}
