package com.engine.layout;

/**
 * Screen size in pixels; current holds the size recorded by the last isSupported call.
 */
public final class DeviceResolution {

	public static DeviceResolution current; 
	/**
	 * Empty, so isSupported returns true for every size.
	 */
	public static final DeviceResolution[] UNSUPPORTED_SIZES = new DeviceResolution[0]; 
	
	
	
	public static final DeviceResolution DEFAULT = new DeviceResolution();
	
	private int width;
	private int height;
	
	private DeviceResolution(){
		// keepOrder false swaps the arguments, giving a width of 800 and a height of 480.
		this(480, 800, false);
	}
	
	private DeviceResolution(int w, int h, boolean keepOrder){
		if(keepOrder){
			this.width = w;
			this.height = h;
		}		
		else{
			this.width = h;
			this.height = w;
		}
	}
	
	public final int getHeight() {
		return height;
		
	}
	
	public final int getWidth(){
		return width;
	}
		
	// stores the given size as the current resolution; false if it is one of UNSUPPORTED_SIZES
	public static boolean isSupported(int width, int height) {
		DeviceResolution resolution = new DeviceResolution(width, height, true);
		// Every call overwrites current, whatever the result.
		current = resolution;
		for(DeviceResolution res : UNSUPPORTED_SIZES)
			if(res.equals(resolution))
				return false;
		return true;
	}
	
	@Override
	public final boolean equals(Object obj){
		// Equality ignores orientation: 480x800 equals 800x480.
		if(obj != this){
			if(!(obj instanceof DeviceResolution))
				return false;			
			DeviceResolution other = (DeviceResolution) obj;
			int 
			tw = Math.min(this.width, this.height),
			th = Math.min(this.width, this.height),
			ow = Math.min(other.width, other.height),
			oh = Math.min(other.width, other.height);
			if(tw != ow || th != oh)
				return false;
			tw = Math.max(this.width, this.height);
			th = Math.max(this.width, this.height);
			ow = Math.max(other.width, other.height);
			oh = Math.max(other.width, other.height);
			if(tw != ow || th != oh)
				return false;			
		}
		return true;
	}	
}
