/*
 * Callback that receives a list of Realm objects or a ParseException.
 */
package user_role;

import com.parse.ParseException;

import java.util.List;

import model.Realm;

public interface RealmCallback {

    void done (List<Realm> groupsList, ParseException e);
}
