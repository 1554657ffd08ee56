// Stand-in for the chenenyu Router's route table (no registry serves the library).
package com.chenenyu.router;

import java.util.Map;

public interface RouteTable {
	void handle(Map<String, Class<?>> map);
}
