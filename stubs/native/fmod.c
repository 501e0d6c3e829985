/* Stand-in for the FMOD sound library (libfmod.so; not to be had): the engine stand-in plays no
 * sound, so the library only has to load. */
#include <jni.h>
