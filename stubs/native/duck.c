/* Stand-in for the game's native library "duck": GameActivity's static block loads it with
 * System.loadLibrary, and no Java code calls into it, so it holds nothing. The build compiles it
 * into target/native/libduck.so. */
