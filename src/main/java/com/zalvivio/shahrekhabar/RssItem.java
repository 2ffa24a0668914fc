/*
 * Serializable holder for one news item as parsed from a feed or read for display; every field
 * stays null until its setter is called.
 */
package com.zalvivio.shahrekhabar;

import java.io.Serializable;

public class RssItem implements Serializable{

	private static final long serialVersionUID = -5646742713641750784L;
	
	/**
	 * RssDownloadShape leaves this null, and RssListAdapter reads it to address the stored row.
	 */
	private Integer _id = null;
	private String _rsslink = null;
	private String _title = null;
	private String _source = null;
	private Integer _sourceimage = null;	
	private String _clock = null;
	private String _link = null;
	/**
	 * Flags are kept as integers: RssListAdapter treats an isfav above 0 as a favourite and an
	 * isnew of 0 as seen.
	 */
	private Integer _isfav = null;
	private Integer _isnew = null;
	/**
	 * RssListAdapter sets this the first time the item's row is shown, so the row animation plays
	 * once per item object.
	 */
	public boolean Moved = false;
	
	
	public Integer getId() {
		return _id;
	}
	public void setId(final Integer id) {
		this._id = id;
	}
	public String getRssLink() {
		return _rsslink;
	}
	public void setRssLink(final String rsslink) {
		this._rsslink = rsslink;
	}
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		_title = title;
	}	
	public String getSource() {
		return _source;
	}
	public void setSource(String source) {
		_source = source;
	}
	public Integer getSourceImage() {
		return _sourceimage;
	}
	public void setSourceImage(Integer sourceImage) {
		_sourceimage = sourceImage;
	}
	public String getClock() {
		return _clock;
	}
	public void setClock(String clock) {
		_clock = clock;
	}
	public String getLink() {
		return _link;
	}
	public void setLink(String link) {
		_link = link;
	}
	public Integer getIsFav() {
		return _isfav;
	}
	public void setIsFav(Integer isfav) {
		_isfav = isfav;
	}
	public Integer getIsNew() {
		return _isnew;
	}
	public void setIsNew(Integer isnew) {
		_isnew = isnew;
	}
}
