package com.fast.libpic.collage;

/**
 * Where a resource's image comes from.
 */
public enum SourceType {
	/**
	 * Asset names are opened through the context's asset manager by AssetImageSource.
	 */
	ASSET,
	RES;
}
