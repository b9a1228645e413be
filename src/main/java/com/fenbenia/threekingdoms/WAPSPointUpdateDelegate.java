package com.fenbenia.threekingdoms;

//	Someone can tell you that Current game point has been updated
//	This can be used for updating GUI, etc.
//

public interface
WAPSPointUpdateDelegate

{							
	//
	//	If the waps point is updated, some other part of the framework
	//	may want to know about it, like a GUI element that needs to update itself.
	//	
	//	Since the framework wont know about it at all. We use one line delegate to do that.
	//
	
	
	
	
	public void pointUpdate ();
	
}
