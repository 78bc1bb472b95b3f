// Pushes (recorded, not delivered), notices, blog interactions, downloads (file_job) and the
// smaller refresh calls.
const { M, requireUser, param, ptr, getById, findAll, rolesOf, usersOfSchool, bumpUsers, recordPush } = require('./util');
const { textPdf } = require('./pdf');

// The app's pushes (push/PushHelper.java, push/PushBuilder.kt): the stand-in records each push in
// the class push_log and writes it to the server log; nothing is delivered.
Parse.Cloud.define('ur_push', async (req) => {
  requireUser(req);
  await recordPush({ type: 'ur_push', from: req.user.id, request: req.params });
  return 'true';
});

// A notice (notice centre, module 99 = user management) about an invitation.
Parse.Cloud.define('createInviteNotification', async (req) => {
  const me = requireUser(req);
  const p = req.params;
  const role = await getById('user_roles', param(req, 'originId'));
  // The notice names its performer by the creator's role at the school (the app reads a user_roles).
  const performer = await new Parse.Query('user_roles').equalTo('user', ptr('_User', p.creatorId || me.id))
    .equalTo('school_pointer', ptr('schools', p.schoolId)).first(M);
  const N = Parse.Object.extend('notifications');
  const n = new N();
  if (performer) n.set('performer', performer);
  n.set({
    module: 99,
    origin: role,
    school: p.schoolName,
    school_pointer: ptr('schools', p.schoolId),
    dest_type: p.dest_type,
    extra_info: p.extraInfo || [],
    reactivated: p.reactivated === true,
  });
  if (p.userId) n.set('user', ptr('_User', p.userId));
  await n.save(null, M);
  return 'true';
});

Parse.Cloud.define('crementCommentCount', async (req) => {
  requireUser(req);
  const doc = await getById('blogg_doc', param(req, 'bloggDocId'));
  doc.increment('comments_count', req.params.doIncrement === false ? -1 : 1);
  if (doc.get('comments_count') < 0) doc.set('comments_count', 0);
  await doc.save(null, M);
  return true;
});

// Upload leaves a blog post's blogg_kids_connected to the backend (skipBlogKidsConnected): a post
// that tags no kid is for the whole of its departments, so it is connected to their kids (a
// guardian's feed reads that list); a post that tags kids keeps just those, as the app sent them
// (the app reads the tags back from this field and takes "every kid of the departments" for none).
Parse.Cloud.beforeSave('blogg_doc', async (req) => {
  const doc = req.object;
  if (!doc.get('skipBlogKidsConnected') || Number(doc.get('type')) !== 2) return;
  if ((doc.get('blogg_kids_connected') || []).filter(Boolean).length) return;
  const deps = (doc.get('blogg_department') || []).filter(Boolean);
  if (!deps.length) return;
  const q = new Parse.Query('kids');
  q.containedIn('departmentPointer', deps.map((d) => ptr('dep_con', d.id)));
  q.doesNotExist('archive_state');
  doc.set('blogg_kids_connected', (await findAll(q)).map((k) => ptr('kids', k.id)));
});

// The feed's filter asks for posts without a tag or without a department with a null in the list
// of a containedIn (BlogPortfolioRepository: "missingTagTag", the special department "1337"); the
// app's backend answers it as MongoDB does, where null in $in also matches a missing field. The
// stand-in's PostgreSQL matches no missing field there, so such a list is asked for as "in the
// rest of the list, or without the field".
Parse.Cloud.beforeFind('blogg_doc', (req) => {
  const json = req.query.toJSON();
  const where = json.where || {};
  const keys = Object.keys(where).filter((k) => Array.isArray(where[k] && where[k].$in) && where[k].$in.includes(null));
  if (!keys.length) return undefined;
  const clauses = keys.map((k) => ({ $or: [{ [k]: { $in: where[k].$in.filter((v) => v !== null) } }, { [k]: { $exists: false } }] }));
  keys.forEach((k) => delete where[k]);
  return Parse.Query.fromJSON('blogg_doc', Object.assign(json, { where: { $and: [where].concat(clauses) } }));
});

Parse.Cloud.define('emote', async (req) => {
  const me = requireUser(req);
  const doc = await getById('blogg_doc', param(req, 'bloggDocId'));
  const userId = req.params.userId || me.id;
  if (Number(req.params.emoteType) === 0) doc.remove('emote_heart', userId);
  else doc.addUnique('emote_heart', userId);
  await doc.save(null, M);
  return true;
});

// Tags of the portfolio changed: every user of the school loads them again.
Parse.Cloud.define('updPortTagsBool', async (req) => {
  requireUser(req);
  await bumpUsers(await usersOfSchool({ schoolName: param(req, 'schoolName') }), 'update_curriculums');
  return 'true';
});

// Legacy events changed: the users of the school load the events again.
Parse.Cloud.define('setEventBool', async (req) => {
  requireUser(req);
  await bumpUsers(await usersOfSchool({ schoolName: param(req, 'schoolName') }), 'update_events');
  return 'true';
});

// A legacy event is published when it is first saved (InEventsFragment shows publish_date).
Parse.Cloud.beforeSave('events', (req) => {
  if (!req.object.get('publish_date')) req.object.set('publish_date', new Date());
});

// A child has one quick-log (simple, type 4) observation a day: a second new one is refused as a
// duplicate (ObsSimpleLogViewModel reloads and warns on DUPLICATE_VALUE).
Parse.Cloud.beforeSave('observations', async (req) => {
  const o = req.object;
  if (!o.isNew() || Number(o.get('type')) !== 4 || !o.get('kid') || !o.get('log_date')) return;
  const q = new Parse.Query('observations').equalTo('kid', o.get('kid')).equalTo('type', 4).equalTo('log_date', o.get('log_date'));
  if (await q.first({ useMasterKey: true })) throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'The child already has a log for the day');
});

// Banners of the home screen: rows of banner_items for the school (none are seeded), less the
// ones the role has dismissed.
Parse.Cloud.define('fetchBannerItems', async (req) => {
  requireUser(req);
  const q = new Parse.Query('banner_items');
  q.containedIn('schoolId', [req.params.schoolId, null]);
  const items = await findAll(q);
  const dq = new Parse.Query('banner_dismissed');
  dq.containedIn('userRoleId', req.params.userRoleIds || [req.params.userRoleId].filter(Boolean));
  const dismissed = new Set((await findAll(dq)).map((d) => d.get('itemId')));
  return items.filter((i) => !dismissed.has(i.id)).map((i) => i.get('item')).filter(Boolean);
});

Parse.Cloud.define('dismissBannerItem', async (req) => {
  requireUser(req);
  const item = typeof req.params.item === 'string' ? JSON.parse(req.params.item) : (req.params.item || {});
  const D = Parse.Object.extend('banner_dismissed');
  const d = new D();
  d.set({ userRoleId: param(req, 'userRoleId'), itemId: item.id || item.objectId || null, item });
  await d.save(null, M);
  return true;
});

// --- Documents: who is told about a shared document or a signature request -------------------
// A document gets its uuid on its first save (the app never sets one: a copy takes the original's,
// the signature report prints it).
Parse.Cloud.beforeSave('documents', (req) => {
  if (!req.object.get('uuid')) req.object.set('uuid', require('crypto').randomUUID());
});

Parse.Cloud.define('documentsPushAndNotisWhenShareChange', async (req) => {
  const me = requireUser(req);
  const p = req.params;
  const shared = Array.isArray(p.shared) ? p.shared.filter(Boolean) : [];
  const N = Parse.Object.extend('notifications');
  // The performer is the sharer's role at the school, as on every notice (the app reads a user_roles).
  const [performer] = await rolesOf(me, p.schoolId);
  const notes = shared.filter((id) => id !== me.id).map((id) => {
    const n = new N();
    if (performer) n.set('performer', performer);
    n.set({ module: 70, doc_id: p.docId, name: p.name, school: p.school, school_pointer: ptr('schools', p.schoolId),
      user: ptr('_User', id), require_sign: p.requireSign === true });
    return n;
  });
  await Parse.Object.saveAll(notes, M);
  if (p.sendPush) await recordPush({ type: 'document_shared', docId: p.docId, from: me.id, to: shared });
  return 'true';
});

Parse.Cloud.define('documentsPushAndNotisWhenRequireSign', async (req) => {
  const me = requireUser(req);
  const p = req.params;
  if (p.sendPush) await recordPush({ type: 'document_require_sign', docId: p.docId, from: me.id, school: p.school });
  return 'true';
});

// --- Download centre (file_job) ---------------------------------------------------------------
const FILE_JOB = { QUEUED: 10, IN_PROGRESS: 20, COMPLETE: 30, OPENED: 40, ERROR: 90 };

async function makeFileJob(req, { type, name, title, lines, schoolId }) {
  const me = requireUser(req);
  const J = Parse.Object.extend('file_job');
  const job = new J();
  job.set({ user: ptr('_User', me.id), school_pointer: ptr('schools', schoolId), status: FILE_JOB.IN_PROGRESS,
    type, name, mime_type: 'application/pdf', ttl: new Date(Date.now() + 7 * 24 * 3600 * 1000), enable_proclaim: req.params.enableProclaim !== false });
  const acl = new Parse.ACL(me);
  job.setACL(acl);
  await job.save(null, M);
  const file = new Parse.File(name.replace(/[^A-Za-z0-9._-]/g, '_'), [...textPdf(title, lines)], 'application/pdf');
  await file.save(M);
  job.set('file', file);
  job.set('status', FILE_JOB.COMPLETE);
  await job.save(null, M);
  return job;
}

function isoDay(d) {
  if (!d) return '';
  const v = d.iso ? new Date(d.iso) : new Date(d);
  return Number.isNaN(v.getTime()) ? '' : v.toISOString().slice(0, 10);
}

Parse.Cloud.define('exportBlogPortfolio', async (req) => {
  requireUser(req);
  const p = req.params;
  const schoolId = param(req, 'schoolId');
  const q = new Parse.Query('blogg_doc');
  q.equalTo('school_pointer', ptr('schools', schoolId));
  if (Array.isArray(p.objectIds) && p.objectIds.length) q.containedIn('objectId', p.objectIds);
  else {
    if (p.fromDate) q.greaterThanOrEqualTo('publish_date', new Date(p.fromDate.iso || p.fromDate));
    if (p.toDate) q.lessThan('publish_date', new Date(p.toDate.iso || p.toDate));
  }
  const filter = p.filter || {};
  if (Array.isArray(filter.kidIds) && filter.kidIds.length) {
    q.containedIn(Number(p.type) === 10 ? 'port_kids_connected' : 'blogg_kids_connected', filter.kidIds.filter(Boolean));
  }
  if (Array.isArray(filter.departmentIds) && filter.departmentIds.filter(Boolean).length) {
    q.containedIn('blogg_department', filter.departmentIds.filter(Boolean).map((id) => ptr('dep_con', id)));
  }
  q.doesNotExist('archive_state');
  q.ascending('publish_date');
  const docs = await findAll(q);
  const lines = [];
  docs.forEach((d) => {
    lines.push(`${isoDay(d.get('publish_date') || d.createdAt)}  ${d.get('title') || ''}`);
    const text = String(d.get('content') || d.get('blogg_content') || '').replace(/<[^>]*>/g, ' ').replace(/\s+/g, ' ').trim();
    for (let i = 0; i < text.length; i += 90) lines.push(`    ${text.slice(i, i + 90)}`);
  });
  if (!docs.length) lines.push('(no posts)');
  const job = await makeFileJob(req, {
    type: Number(p.type) === 10 ? 10 : 20,
    name: p.pdfName || 'export.pdf',
    title: p.prePageTitle || (Number(p.type) === 10 ? 'Portfolio' : 'Blog'),
    lines,
    schoolId,
  });
  return { fileJobObjectId: job.id };
});

Parse.Cloud.define('setStatusToOpenedInFileJob', async (req) => {
  requireUser(req);
  const job = await getById('file_job', param(req, 'fileJobObjectId'));
  job.set('status', FILE_JOB.OPENED);
  await job.save(null, M);
  // The app reads the answer as a map.
  return { status: FILE_JOB.OPENED };
});

// The user asks to be told when the file is ready: the stand-in's files are ready at once, so the
// push is recorded straight away.
Parse.Cloud.define('enableProclaimInFileJob', async (req) => {
  const me = requireUser(req);
  const job = await getById('file_job', param(req, 'fileJobObjectId'));
  job.set('enable_proclaim', true);
  await job.save(null, M);
  if (job.get('status') === FILE_JOB.COMPLETE) {
    await recordPush({ type: 'file_job_ready', fileJobId: job.id, to: [me.id] });
  }
  return true;
});

// --- Invoice tracking: a recipient (guardian) is linked to a kid ----------------------------------
Parse.Cloud.define('it_updateKidForItRecipient', async (req) => {
  requireUser(req);
  const recipient = await getById('it_recipient', param(req, 'recipientObjectId'));
  const kid = await getById('kids', param(req, 'kidObjectId'));
  recipient.set('kid', kid);
  await recipient.save(null, M);
  return 'true';
});

module.exports = { makeFileJob, FILE_JOB };
