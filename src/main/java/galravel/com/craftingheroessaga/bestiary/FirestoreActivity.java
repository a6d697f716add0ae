/*
 * Turns string keywords, optionally paired with a character name, into Cloud Firestore collection
 * and document references, and also caches views looked up by id for the activity. The shared
 * Firestore and FirebaseAuth instances live in static fields and are reached through the single
 * Companion instance, whose getDocument builds most of its paths by calling getCollection with the
 * same character. Both lookup methods call applySettings first, so the shared Firestore instance
 * gets its settings again before every reference is built. Apart from a few fixed keywords, a
 * keyword only resolves when the character is non-null, not "AA" and at least three characters
 * long; otherwise it lands under "Dump Null", while an unmatched keyword with a usable character
 * lands under "Dump".
 */
package galravel.com.craftingheroessaga.bestiary;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import galravel.com.craftingheroessaga.BaseGameActivity;

@SuppressLint("Registered")
public final class FirestoreActivity extends BaseGameActivity
{
    /**
     * The single Companion instance that callers use for all path lookups; the null marker only
     * selects the public constructor, which delegates to the private one.
     */
    public static final Companion companion = new Companion(null);
    @SuppressLint("StaticFieldLeak")
    private static final FirebaseFirestore                  firestore   = FirebaseFirestore.getInstance();
    /**
     * Assigned in the static block below rather than inline so the returned instance can be
     * null-checked first.
     */
    private static       FirebaseAuth                       auth;
    /**
     * Created lazily by findCachedView, so it stays null until the first view lookup; keys are
     * boxed view ids.
     */
    private HashMap viewCache;

    /**
     * Runs once at class load; if FirebaseAuth.getInstance() returned null, the Kotlin check
     * throws and class initialisation fails, so auth is never left null.
     */
    static
    {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAuth.getInstance()");
        auth = instance;
    }

    /**
     * Static accessor that the Companion uses for every path, so all references come from the one
     * shared instance.
     */
    public static final FirebaseFirestore getDb() { return firestore; }

    public static final FirebaseAuth getFirebaseAuth() { return auth; }

    /**
     * Looks a view up once and serves later calls for the same id from the map, avoiding repeated
     * findViewById walks of the hierarchy.
     */
    @Override
    public View findCachedView(int viewId)
    {
        if (viewCache == null)
            viewCache = new HashMap<>();
        // The int id is autoboxed to Integer, so equal ids always hit the same map entry.
        View view = (View) viewCache.get(viewId);
        // A null here means either a first lookup or a cached null from an earlier miss; in both
        // cases findViewById runs again, so a missing view is retried on every call.
        if (view == null)
        {
            view = findViewById(viewId);
            // The stored view is tied to this activity instance's map and is not refreshed, so
            // later calls for the id return this same object.
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Groups the path-building helpers; it holds no state of its own and reads the outer class's
     * static Firestore and FirebaseAuth instances.
     */
    public static final class Companion
    {
        private Companion() { }

        /**
         * Public entry used only to build the shared instance in the outer class; the marker
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) { this(); }

        /**
         * Used by getDocument to test whether a user is signed in and to read their uid.
         */
        public final FirebaseAuth getAuth() { return FirestoreActivity.getFirebaseAuth(); }

        /**
         * Returns a collection for a keyword, in three tiers: "Characters", "Blacklist" and
         * "Errors" resolve whatever the character is; other keywords resolve only when character
         * passes the same validity test used by getDocument; everything else falls back to "Dump"
         * or "Dump Null". Example: ("Hero", "Mail") gives Characters/Hero/Mail, ("AA", "Mail")
         * gives "Dump Null", and ("Hero", "Unknown") gives "Dump".
         */
        public final CollectionReference getCollection(String character, String keyword)
        {
            // A null keyword throws here before any settings are applied; character, by contrast,
            // may be null.
            Intrinsics.checkParameterIsNotNull(keyword, "keyword");
            // Settings are reapplied on every call, and getDocument calls this method repeatedly,
            // so one getDocument call can apply them more than once.
            applySettings();
            int hashCode = keyword.hashCode();
            CollectionReference collection;
            String collectionExpr;
            // The keyword hash picks a candidate branch and the equals call confirms it, so a
            // different string that shares a hash still falls through to the character tier.
            if (hashCode != -1056078198)
            {
                if (hashCode != -957986563)
                {
                    if (hashCode == 2084199307 && keyword.equals("Errors"))
                    {
                        collection = FirestoreActivity.getDb().collection("Errors");
                        collectionExpr = "db.collection(DIC.ERRORS)";
                        Intrinsics.checkExpressionValueIsNotNull(collection, collectionExpr);
                        return collection;
                    }
                }
                else if (keyword.equals("Blacklist"))
                {
                    collection = FirestoreActivity.getDb().collection("Blacklist");
                    collectionExpr = "db.collection(DIC.BLACKLIST)";
                    Intrinsics.checkExpressionValueIsNotNull(collection, collectionExpr);
                    return collection;
                }
            }
            else if (keyword.equals("Characters"))
            {
                collection = FirestoreActivity.getDb().collection("Characters");
                collectionExpr = "db.collection(DIC.CHARACTERS)";
                Intrinsics.checkExpressionValueIsNotNull(collection, collectionExpr);
                return collection;
            }
            // Validity rule for per-character paths: non-null, not exactly "AA", and length at
            // least 3. "Al" (length 2) or null skip straight to "Dump Null", even for keywords
            // such as "Tavern" whose path never uses the character.
            if (character != null && !Intrinsics.areEqual(character, "AA") && character.length() >= 3)
            {
                int                 keywordHash;
                CollectionReference subCollection;
                String subCollectionExpr;
                // Each matched case sets both locals and jumps past the block with break resolved. A
                // hash that matches but fails its equals check only leaves the switch, so it falls
                // through to the "Dump" assignment at the end.
                resolved:
                {
                    // The hash is stored in keywordHash so the default branch can switch on it
                    // again for the second group of keywords without recomputing it.
                    switch (keywordHash = keyword.hashCode())
                    {
                        case 1628891808:
                            if (keyword.equals("League 1"))
                            {
                                // The seven league keywords map to sibling collections under the
                                // single Rankings/PVP document, one per league number.
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 1");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_1)";
                                break resolved;
                            }
                            break;
                        case 1628891809:
                            if (keyword.equals("League 2"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 2");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_2)";
                                break resolved;
                            }
                            break;
                        case 1628891810:
                            if (keyword.equals("League 3"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 3");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_3)";
                                break resolved;
                            }
                            break;
                        case 1628891811:
                            if (keyword.equals("League 4"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 4");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_4)";
                                break resolved;
                            }
                            break;
                        case 1628891812:
                            if (keyword.equals("League 5"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 5");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_5)";
                                break resolved;
                            }
                            break;
                        case 1628891813:
                            if (keyword.equals("League 6"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 6");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_6)";
                                break resolved;
                            }
                            break;
                        case 1628891814:
                            if (keyword.equals("League 7"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Rankings").document("PVP").collection("League 7");
                                subCollectionExpr = "db.collection(DIC.RANKIN\u2026.collection(DIC.LEAGUE_7)";
                                break resolved;
                            }
                            break;
                        default:
                            // Second dispatch for keywords outside the league group; any unmatched
                            // hash breaks out of both switches to the "Dump" assignment below.
                            switch (keywordHash)
                            {
                                case -1796921032:
                                    if (keyword.equals("Tavern"))
                                    {
                                        // Tavern, Rankings and Auction are top-level collections
                                        // whose path ignores character, but they are still
                                        // reachable only once character has passed the validity
                                        // check above.
                                        subCollection = FirestoreActivity.getDb().collection("Tavern");
                                        subCollectionExpr = "db.collection(DIC.TAVERN)";
                                        break resolved;
                                    }
                                    break;
                                case -1490491689:
                                    if (keyword.equals("Professions"))
                                    {
                                        // Per-character collections all hang off
                                        // Characters/<character>, so the character string is used
                                        // directly as the document id.
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Professions");
                                        subCollectionExpr =
                                                "db.collection(DIC.CHARAC\u2026llection(DIC.PROFESSIONS)";
                                        break resolved;
                                    }
                                    break;
                                case -1467013036:
                                    if (keyword.equals("Following up list"))
                                    {
                                        // The social lists (following, mute, block, enemy) share
                                        // one Characters/<character>/Social/Content document and
                                        // sit beside each other as subcollections of it.
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Social").document("Content").collection("Following up list");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026tion(DIC" +
                                                ".FOLLOWINGUPLIST)";
                                        break resolved;
                                    }
                                    break;
                                case -1364453553:
                                    if (keyword.equals("Hunting"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Hunting");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026).collection(DIC.HUNTING)";
                                        break resolved;
                                    }
                                    break;
                                case -1189030363:
                                    if (keyword.equals("Mute list"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Social").document("Content").collection("Mute list");
                                        subCollectionExpr =
                                                "db.collection(DIC.CHARAC\u2026.collection(DIC.MUTELIST)";
                                        break resolved;
                                    }
                                    break;
                                case -1073379215:
                                    if (keyword.equals("Block list"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Social").document("Content").collection("Block list");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026collection(DIC" +
                                                ".BLOCKLIST)";
                                        break resolved;
                                    }
                                    break;
                                case -916552024:
                                    if (keyword.equals("References"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("References");
                                        subCollectionExpr =
                                                "db.collection(DIC.CHARAC\u2026ollection(DIC.REFERENCES)";
                                        break resolved;
                                    }
                                    break;
                                case -545185194:
                                    if (keyword.equals("Enemy list"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Social").document("Content").collection("Enemy list");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026collection(DIC" +
                                                ".ENEMYLIST)";
                                        break resolved;
                                    }
                                    break;
                                case 2314358:
                                    if (keyword.equals("Jobs"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Jobs");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026ter).collection(DIC.JOBS)";
                                        break resolved;
                                    }
                                    break;
                                case 2390487:
                                    if (keyword.equals("Mail"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Mail");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026ter).collection(DIC.MAIL)";
                                        break resolved;
                                    }
                                    break;
                                case 65074913:
                                    if (keyword.equals("Chest"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Chest");
                                        subCollectionExpr =
                                                "db.collection(DIC.CHARAC\u2026er).collection(DIC.CHEST)";
                                        break resolved;
                                    }
                                    break;
                                case 321330973:
                                    if (keyword.equals("Rankings"))
                                    {
                                        // Top-level Rankings collection; the league keywords above
                                        // reach into its PVP document instead.
                                        subCollection = FirestoreActivity.getDb().collection("Rankings");
                                        subCollectionExpr = "db.collection(DIC.RANKINGS)";
                                        break resolved;
                                    }
                                    break;
                                case 653557503:
                                    if (keyword.equals("Equipped"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Equipped");
                                        subCollectionExpr =
                                                "db.collection(DIC.CHARAC\u2026.collection(DIC.EQUIPPED)";
                                        break resolved;
                                    }
                                    break;
                                case 1002796579:
                                    if (keyword.equals("Auction"))
                                    {
                                        // "Auction" is the shared top-level collection, whereas
                                        // "Private auction" below resolves to the character's own
                                        // Auction subcollection.
                                        subCollection = FirestoreActivity.getDb().collection("Auction");
                                        subCollectionExpr = "db.collection(DIC.AUCTION)";
                                        break resolved;
                                    }
                                    break;
                                case 1608544312:
                                    if (keyword.equals("Combat log"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Combat log");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026ollection(DIC" +
                                                ".COMBAT_LOG)";
                                        break resolved;
                                    }
                                    break;
                                case 2023105670:
                                    if (keyword.equals("Private auction"))
                                    {
                                        // The keyword and the collection name differ here:
                                        // "Private auction" maps to a subcollection literally
                                        // named "Auction".
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Auction");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026).collection(DIC" +
                                                ".AUCTION)";
                                        break resolved;
                                    }
                                    break;
                                case 2087505209:
                                    if (keyword.equals("Events"))
                                    {
                                        subCollection = FirestoreActivity.getDb().collection("Characters").document(character).collection
                                                ("Events");
                                        subCollectionExpr = "db.collection(DIC.CHARAC\u2026r).collection(DIC.EVENTS)";
                                        break resolved;
                                    }
                                    break;
                            }
                            break;
                    }
                    // Reached only when character is valid but no keyword case matched, including
                    // a hash match whose equals check failed.
                    subCollection = FirestoreActivity.getDb().collection("Dump");
                    subCollectionExpr = "db.collection(DIC.DUMP)";
                }
                // Single not-null check for every branch of the character tier; a null reference
                // would throw with the stored expression text in the message.
                Intrinsics.checkExpressionValueIsNotNull(subCollection, subCollectionExpr);
                return subCollection;
            }
            // Fallback when the keyword is not one of the three fixed collections and character is
            // null, "AA" or shorter than three characters.
            collection = FirestoreActivity.getDb().collection("Dump Null");
            collectionExpr = "db.collection(DIC.DUMP_NULL)";
            Intrinsics.checkExpressionValueIsNotNull(collection, collectionExpr);
            return collection;
        }

        /**
         * Returns a document for a keyword, in tiers: the three "App" parameter documents, then
         * the signed-in user's Blacklist and Users documents, then per-character documents (mostly
         * built through getCollection with the same character), and finally "Dump Null"/<keyword>.
         * Example: ("Hero", "Gold") gives Characters/Hero, ("Hero", "French") gives Tavern/French,
         * and (null, "Gold") gives "Dump Null"/Gold.
         */
        public final DocumentReference getDocument(String character, String keyword)
        {
            // Null keywords throw at once; the string comparisons below all assume a non-null
            // keyword.
            Intrinsics.checkParameterIsNotNull(keyword, "keyword");
            Companion companion = this;
            // Applies settings before any reference is built; the getCollection calls later in
            // this method apply them again.
            companion.applySettings();
            int             hashCode = keyword.hashCode();
            DocumentReference document;
            String          documentExpr;
            // Every branch that sets document and documentExpr ends with break resolved, which jumps to
            // the single null check at the end. Branches that resolve inside the character block
            // return directly instead.
            resolved:
            {
                // Application-wide parameter documents under "Parameters"; they need neither a
                // character nor a signed-in user.
                if (hashCode != -1751438555)
                {
                    if (hashCode != -817389673)
                    {
                        if (hashCode == 1967741086 && keyword.equals("AppKey"))
                        {
                            document = FirestoreActivity.getDb().collection("Parameters").document("AppKey");
                            documentExpr = "db.collection(DIC.PARAME\u2026RS).document(DIC.APP_KEY)";
                            break resolved;
                        }
                    }
                    else if (keyword.equals("AppVersion"))
                    {
                        document = FirestoreActivity.getDb().collection("Parameters").document("AppVersion");
                        documentExpr = "db.collection(DIC.PARAME\u2026document(DIC.APP_VERSION)";
                        break resolved;
                    }
                }
                else if (keyword.equals("AppCurrentTime"))
                {
                    document = FirestoreActivity.getDb().collection("Parameters").document("AppCurrentTime");
                    documentExpr = "db.collection(DIC.PARAME\u2026ent(DIC.APP_CURRENT_TIME)";
                    break resolved;
                }
                // User-scoped documents are tried only while someone is signed in; with no user,
                // "Blacklist" and "Current user" fall through to the character tier and are
                // matched like any other keyword there.
                if (companion.getAuth().getCurrentUser() != null)
                {
                    int                 keywordHash;
                    CollectionReference subCollection;
                    FirebaseUser        currentUser;
                    // Only two keywords are handled here; every other hash, or a hash whose equals
                    // fails, leaves the switch and continues to the character check.
                    switch (keywordHash = keyword.hashCode())
                    {
                        case -957986563:
                            if (keyword.equals("Blacklist"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Blacklist");
                                currentUser   = companion.getAuth().getCurrentUser();
                                // getCurrentUser() is read a second time, and the result could
                                // differ from the earlier check, so a null here throws instead of
                                // building a path with a null uid.
                                if (currentUser == null) { Intrinsics.throwNpe(); }
                                Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
                                // Both user-scoped documents are keyed by the Firebase Auth uid,
                                // not by character name: Blacklist/<uid> and Users/<uid>.
                                document = subCollection.document(currentUser.getUid());
                                documentExpr = "db.collection(DIC.BLACKL\u2026t(auth.currentUser!!.uid)";
                                break resolved;
                            }
                            break;
                        case 1575089714:
                            if (keyword.equals("Current user"))
                            {
                                subCollection = FirestoreActivity.getDb().collection("Users");
                                currentUser   = companion.getAuth().getCurrentUser();
                                if (currentUser == null) { Intrinsics.throwNpe(); }
                                Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
                                document = subCollection.document(currentUser.getUid());
                                documentExpr = "db.collection(DIC.USERS)\u2026t(auth.currentUser!!.uid)";
                                break resolved;
                            }
                            break;
                    }
                }
                // Same validity rule as getCollection; a valid character makes this block return,
                // so the "Dump Null" fallback after it is reached only with an unusable character.
                if (character != null && !Intrinsics.areEqual(character, "AA") && character.length() >= 3)
                {
                    DocumentReference subDocument;
                    String subDocumentExpr;
                    // Four different keywords all share the character's root document
                    // Characters/<character>, so callers reading experience, gold or PVP points
                    // get the whole character document.
                    if (Intrinsics.areEqual(keyword, "Character") || Intrinsics.areEqual
                                                                                     (keyword, "Experience") || Intrinsics.areEqual(
                            keyword, "Gold") || Intrinsics.areEqual(keyword, "PVP points"))
                    {
                        // getCollection is called with a character already known to be valid, so
                        // "Characters" resolves to the top-level Characters collection and the
                        // document id is the character name.
                        subDocument =
                                companion.getCollection(character, "Characters").document(character);
                        subDocumentExpr = "collectionRef(character,\u2026TERS).document(character)";
                    }
                    else if (Intrinsics.areEqual(keyword, "Hall Last Message"))
                    {
                        // Both "Hall Last Message" and "Last combat log" are fixed documents
                        // inside the character's References collection.
                        subDocument = companion.getCollection
                                (character, "References").document("Hall Last Message");
                        subDocumentExpr = "collectionRef(character,\u2026(DIC" +
                        ".TAVERN_LAST_MESSAGE)";
                    }
                    else if (Intrinsics.areEqual(keyword, "Last combat log"))
                    {
                        subDocument = companion.getCollection
                                (character, "References").document("Last combat log");
                        subDocumentExpr = "collectionRef(character,\u2026ment" +
                        "(DIC.LAST_COMBAT_LOG)";
                    }
                    else if (Intrinsics.areEqual(keyword, "Equipment"))
                    {
                        // The plain "Equipment" keyword points to what is worn
                        // (Equipped/Equipment), unlike "Chest Equipment" further down, which
                        // points to Chest/Equipment.
                        subDocument =
                                companion.getCollection(character, "Equipped").document("Equipment");
                        subDocumentExpr = "collectionRef(character,\u2026" +
                                ").document(DIC.EQUIPMENT)";
                    }
                    else if (!Intrinsics.areEqual(keyword, "Chest Equipment"))
                        if (!Intrinsics.areEqual(keyword, "Chest Tickets"))
                            if (!Intrinsics.areEqual(keyword, "Chest Materials"))
                                if (!Intrinsics.areEqual(keyword, "Chest Hunting Spoils"))
                                    if (!Intrinsics.areEqual(keyword, "Chest Gathering"))
                                        if (!Intrinsics.areEqual(keyword, "Chest Miscellaneous"))
                                            if (GameCatalog.instance.getTicketNames().contains(keyword))
                                            {
                                                // Reached after the keyword failed all six explicit
                                                // "Chest ..." names above, whose matches are handled
                                                // by the else branches further down. Item names are
                                                // then sorted into Chest documents by catalog lookup
                                                // in a fixed order: tickets, crafting ingredients,
                                                // drops, all materials, then quest items, so a name
                                                // listed in several catalogs goes to the first
                                                // matching document.
                                                subDocument = companion.getCollection(character, "Chest").document("Tickets");
                                                subDocumentExpr =
                                                        "collectionRef(character,\u2026ST).document(DIC.TICKETS)";
                                            }
                                            else if (GameCatalog.instance.getCraftingIngredientNames().contains
                                                                                                               (keyword))
                                            {
                                                // Crafting ingredients are checked before drops and
                                                // general materials, so an ingredient that is also a
                                                // drop or material is stored under Materials.
                                                subDocument =
                                                        companion.getCollection(character, "Chest").document("Materials");
                                                subDocumentExpr = "collectionRef(character,\u2026" +
                                                        ").document(DIC.MATERIALS)";
                                            }
                                            else if (GameCatalog.instance.getDropNames().contains(keyword))
                                            {
                                                // Drop names go to the character's "Hunting spoils"
                                                // chest document.
                                                subDocument =
                                                        companion.getCollection(character, "Chest").document("Hunting spoils");
                                                subDocumentExpr =
                                                        "collectionRef(character,\u2026ument(DIC.HUNTING_SPOILS)";
                                            }
                                            else if (GameCatalog.instance.getAllMaterialNames().contains(keyword))
                                            {
                                                // Remaining material names, checked after
                                                // ingredients and drops, go to the Gathering chest
                                                // document.
                                                subDocument =
                                                        companion.getCollection(character, "Chest").document("Gathering");
                                                subDocumentExpr = "collectionRef(character,\u2026" +
                                                        ").document(DIC.GATHERING)";
                                            }
                                            else if (!GameCatalog.instance.getQuestItemNames().contains(keyword))
                                            {
                                                // Reached only for keywords found in none of the
                                                // catalogs, including not in the quest item list;
                                                // quest items themselves take the else branch
                                                // further down to Chest/Miscellaneous.
                                                if (Intrinsics.areEqual(keyword, "Current job"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Jobs").document("Current job");
                                                    subDocumentExpr = "collectionRef(character,\u2026document(DIC" +
                                                            ".CURRENT_JOB)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Job 01"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Jobs").document("Job 01");
                                                    subDocumentExpr =
                                                            "collectionRef(character,\u2026document(DIC.JOB_INDEX_1)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Job 02"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Jobs").document("Job 02");
                                                    subDocumentExpr =
                                                            "collectionRef(character,\u2026document(DIC.JOB_INDEX_2)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Job 03"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Jobs").document("Job 03");
                                                    subDocumentExpr =
                                                            "collectionRef(character,\u2026document(DIC.JOB_INDEX_3)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Hunting"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Hunting").document("Data");
                                                    subDocumentExpr =
                                                            "collectionRef(character,\u2026NTING).document(DIC.DATA)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Professions"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Professions").document("Data");
                                                    subDocumentExpr = "collectionRef(character,\u2026SIONS)" +
                                                            ".document(DIC.DATA)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Conversations"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Mail").document("Conversations");
                                                    subDocumentExpr = "collectionRef(character,\u2026cument(DIC" +
                                                            ".CONVERSATIONS)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Interlocutors"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Mail").document("Interlocutors");
                                                    subDocumentExpr = "collectionRef(character,\u2026cument(DIC" +
                                                            ".INTERLOCUTORS)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Mail Last Message"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Mail").document("Last message");
                                                    subDocumentExpr = "collectionRef(character,\u2026ocument(DIC" +
                                                            ".LAST_MESSAGE)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Spanish"))
                                                {
                                                    // The language keywords name documents in the shared
                                                    // Tavern collection; getCollection ignores the
                                                    // character for "Tavern", so every character reads
                                                    // the same language document.
                                                    subDocument =
                                                            companion.getCollection(character, "Tavern").document("Spanish");
                                                    subDocumentExpr = "collectionRef(character,\u2026ument(DIC" +
                                                            ".TAVERN_SPANISH)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "English"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Tavern").document("English");
                                                    subDocumentExpr = "collectionRef(character,\u2026ument(DIC" +
                                                            ".TAVERN_ENGLISH)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Russian"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Tavern").document("Russian");
                                                    subDocumentExpr = "collectionRef(character,\u2026ument(DIC" +
                                                            ".TAVERN_RUSSIAN)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Portuguese"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Tavern")
                                                                            .document("Portuguese");
                                                    subDocumentExpr = "collectionRef(character,\u2026nt(DIC" +
                                                            ".TAVERN_PORTUGUESE)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "French"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Tavern").document("French");
                                                    subDocumentExpr = "collectionRef(character,\u2026cument(DIC" +
                                                            ".TAVERN_FRENCH)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Turkish"))
                                                {
                                                    subDocument =
                                                            companion.getCollection(character, "Tavern").document("Turkish");
                                                    subDocumentExpr = "collectionRef(character,\u2026ument(DIC" +
                                                            ".TAVERN_TURKISH)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "International"))
                                                {
                                                    subDocument = companion.getCollection
                                                            (character, "Tavern").document("International");
                                                    subDocumentExpr = "collectionRef(character,\u2026DIC" +
                                                            ".TAVERN_INTERNATIONAL)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "PVP"))
                                                {
                                                    // Resolves to the single Rankings/PVP document, the
                                                    // parent of the League collections built in
                                                    // getCollection.
                                                    subDocument = companion.getCollection(character, "Rankings").document("PVP");
                                                    subDocumentExpr =
                                                            "collectionRef(character,\u2026NKINGS).document(DIC.PVP)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Combat log"))
                                                {
                                                    subDocument = companion.getCollection
                                                            (character, "Combat log").document("Data");
                                                    subDocumentExpr = "collectionRef(character,\u2026T_LOG)" +
                                                            ".document(DIC.DATA)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Social"))
                                                {
                                                    // Built directly rather than through getCollection,
                                                    // giving the Social/Content document that holds the
                                                    // social list subcollections.
                                                    subDocument = FirestoreActivity.getDb().collection("Characters")
                                                            .document
                                                                             (character).collection("Social").document
                                                            ("Content");
                                                    subDocumentExpr = "db.collection(DIC.CHARAC\u2026AL).document(DIC" +
                                                            ".CONTENT)";
                                                }
                                                else if (Intrinsics.areEqual(keyword, "Potential hackers"))
                                                {
                                                    // Keyed by character name in a top-level collection,
                                                    // and built directly without going through
                                                    // getCollection.
                                                    subDocument =
                                                            FirestoreActivity.getDb().collection("Potential hackers")
                                                                            .document(character);
                                                    subDocumentExpr = "db.collection(DIC.POTENT\u2026KERS)" +
                                                            ".document(character)";
                                                }
                                                else
                                                {
                                                    // Catch-all for a valid character: "Dump" matches no
                                                    // case in getCollection, so its fallback returns the
                                                    // Dump collection and the keyword itself becomes the
                                                    // document id, e.g. ("Hero", "Foo") gives Dump/Foo.
                                                    subDocument = companion.getCollection
                                                            (character, "Dump").document(keyword);
                                                    subDocumentExpr = "collectionRef(character,\u2026C" +
                                                            ".DUMP).document(keyword)";
                                                }
                                            }
                                            else
                                            {
                                                // Quest item names land in the Miscellaneous chest
                                                // document.
                                                subDocument =
                                                        companion.getCollection(character, "Chest").document("Miscellaneous");
                                                subDocumentExpr = "collectionRef(character,\u2026" +
                                                        "cument(DIC.MISCELLANEOUS)";
                                            }
                                        else
                                        {
                                            // Explicit "Chest Miscellaneous" keyword; it resolves
                                            // to the same document as quest items.
                                            subDocument =
                                                    companion.getCollection(character, "Chest").document("Miscellaneous");
                                            subDocumentExpr = "collectionRef(character,\u2026cument(DIC" +
                                                    ".MISCELLANEOUS)";
                                        }
                                    else
                                    {
                                        // Explicit "Chest Gathering" keyword; the nested negated
                                        // checks pair each explicit chest keyword with the else
                                        // branch at the matching depth.
                                        subDocument = companion.getCollection(character, "Chest").document("Gathering");
                                        subDocumentExpr = "collectionRef(character,\u2026" +
                                                ").document(DIC.GATHERING)";
                                    }
                                else
                                {
                                    // Explicit "Chest Hunting Spoils" keyword; note the document
                                    // name uses a lowercase "spoils".
                                    subDocument = companion.getCollection
                                            (character, "Chest").document("Hunting spoils");
                                    subDocumentExpr = "collectionRef(character,\u2026ument(DIC" +
                                            ".HUNTING_SPOILS)";
                                }
                            else
                            {
                                // Explicit "Chest Materials" keyword, the same document used for
                                // crafting ingredient names.
                                subDocument = companion.getCollection(character, "Chest").document("Materials");
                                subDocumentExpr = "collectionRef(character,\u2026).document(DIC" +
                                        ".MATERIALS)";
                            }
                        else
                        {
                            // Explicit "Chest Tickets" keyword, the same document used for ticket
                            // names.
                            subDocument = companion.getCollection(character, "Chest").document("Tickets");
                            subDocumentExpr = "collectionRef(character,\u2026ST).document" +
                                    "(DIC.TICKETS)";
                        }
                    else
                    {
                        // Explicit "Chest Equipment" keyword, the outermost else of the nested
                        // chain.
                        subDocument =
                                companion.getCollection(character, "Chest").document("Equipment");
                        subDocumentExpr =
                                "collectionRef(character,\u2026).document(DIC.EQUIPMENT)";
                    }
                    // One not-null check covers every branch of the character block, then the
                    // block returns directly instead of jumping to the shared check at the end.
                    Intrinsics.checkExpressionValueIsNotNull(subDocument, subDocumentExpr);
                    return subDocument;
                }
                // Reached with an unusable character, for any keyword not resolved above;
                // getCollection then returns the "Dump Null" collection for the same reason, so
                // the result is "Dump Null"/<keyword>.
                document = companion.getCollection
                                       (character, "Dump Null").document(keyword);
                documentExpr = "collectionRef(character,\u2026P_NULL).document(keyword)";
            }
            // Shared not-null check for every branch that leaves the labelled block, whether by
            // break or by falling off its end.
            Intrinsics.checkExpressionValueIsNotNull(document, documentExpr);
            return document;
        }

        /**
         * Called at the start of both lookup methods, so the shared Firestore instance has these
         * settings set before each reference is built.
         */
        public final void applySettings()
        {
            // A fresh settings object is built on every call; the only option set here is
            // timestamps in snapshots, and everything else keeps the builder's defaults.
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setTimestampsInSnapshotsEnabled(true).build();
            FirebaseFirestore  firestore = FirestoreActivity.getDb();
            Intrinsics.checkExpressionValueIsNotNull(firestore, "db");
            // Settings go onto the one static instance, so they apply to every reference and query
            // made through it, not just the one being built.
            firestore.setFirestoreSettings(settings);
        }
    }
}
