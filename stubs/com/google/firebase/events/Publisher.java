// Stand-in for Firebase's event publisher: nothing of it is called, so it declares nothing.
package com.google.firebase.events;

public interface Publisher {
}
