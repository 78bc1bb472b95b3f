// The Event3 calendar (events/shared/controller/EventController.kt). Data: event_group (one
// event as created), event_time (each date or time slot of it; a slot of a bookable meeting is
// booked by one kid or role), event_response (a kid's or person's answer, message, presence),
// event_comment, event_read (read marks per role), event_calendar_sub. Answers are JSON in the
// shapes of the app's kotlinx models in events/models.
const { M, requireUser, param, ptr, getById, findAll, recordPush, usersOfSchool } = require('./util');
const { today } = require('./dates');
const { makeFileJob } = require('./misc');

const Group = Parse.Object.extend('event_group');
const Time = Parse.Object.extend('event_time');
const Response = Parse.Object.extend('event_response');
const Comment = Parse.Object.extend('event_comment');

function parseJson(v) {
  if (v === undefined || v === null) return null;
  if (typeof v !== 'string') return v;
  try { return JSON.parse(v); } catch (e) { return v; }
}

function iso(d) {
  return (d instanceof Date ? d : new Date(d)).toISOString().slice(0, 19);
}

function userName(u) {
  if (!u || !u.get) return '';
  return [u.get('firstName'), u.get('lastName')].filter(Boolean).join(' ');
}

function thumb(u) {
  const f = u && u.get && (u.get('myPic_thumb') || u.get('myPic'));
  return f && f.url ? f.url() : null;
}

async function roleOf(req) {
  const user = requireUser(req);
  const role = await getById('user_roles', param(req, 'userRoleId'), ['kid', 'user', 'school_pointer', 'user_role_setting']);
  if (!role.get('user') || role.get('user').id !== user.id) {
    const multi = role.get('multi_user');
    if (!multi || multi.id !== user.id) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Not your role');
  }
  return role;
}

const isStaff = (role) => (role.get('role_type') || 0) >= 400;

// Whether a guardian role sees an event: the whole school, its kid's department, its kid or
// itself named as receiver; never staff-only events.
function visibleTo(role, group) {
  if (isStaff(role)) return true;
  if (group.get('onlyStaff')) return false;
  const deps = group.get('depIds') || [];
  const kids = group.get('destKids') || [];
  const roles = (group.get('destRoles') || []).concat(group.get('specificRoleIds') || []);
  if (!deps.length && !kids.length && !roles.length) return true;
  const kid = role.get('kid');
  const depId = kid && kid.get && kid.get('departmentPointer') ? kid.get('departmentPointer').id : null;
  return (depId && deps.includes(depId)) || (kid && kids.includes(kid.id)) || roles.includes(role.id);
}

async function tagsOf(group) {
  const ids = group.get('tagIds') || [];
  if (!ids.length) return null;
  const tags = await findAll(new Parse.Query('tags').containedIn('objectId', ids));
  return tags.map((t) => ({ id: t.id, name: t.get('name') || t.get('title') || '', color: t.get('color') || null }));
}

function timeSpan(t) {
  return { date: t.get('date'), start: t.get('start') || null, end: t.get('end') || null, id: t.id };
}

async function readGroups(role) {
  const q = new Parse.Query('event_read');
  q.equalTo('userRoleId', role.id);
  return new Set((await findAll(q)).map((r) => r.get('groupId')));
}

async function responsesFor(timeIds) {
  if (!timeIds.length) return [];
  const q = new Parse.Query(Response);
  q.containedIn('timeId', timeIds);
  return findAll(q);
}

function ownResponse(responses, role) {
  const kid = role.get('kid');
  return responses.find((r) => (kid && r.get('kidId') === kid.id) || r.get('roleId') === role.id
    || (role.get('user') && r.get('userId') === role.get('user').id));
}

// The kids and roles a time is booked for (none: the time is free).
function bookedIds(time) {
  return (time.get('booked_for_kids_ids') || []).concat(time.get('booked_for_roles_ids') || []);
}

function bookingStatus(group, time, responses, role) {
  const type = group.get('type');
  if (type === 'booking') {
    const kid = role.get('kid');
    const booked = bookedIds(time);
    // A time is the role's only once booked for its kid (or itself); a free time has no answer.
    return booked.includes(kid ? kid.id : role.id) ? 'accepted' : null;
  }
  if (type === 'meeting' || type === 'activities') {
    const r = ownResponse(responses, role);
    return r ? r.get('status') : 'invited';
  }
  return null;
}

async function listItems(req, role, includeBookings) {
  const p = req.params;
  const q = new Parse.Query(Time);
  q.equalTo('school_pointer', ptr('schools', param(req, 'schoolId')));
  if (p.dateStart) q.greaterThanOrEqualTo('date', p.dateStart);
  if (p.dateEnd) q.lessThanOrEqualTo('date', p.dateEnd);
  if (p.eventGroupInfoId) q.equalTo('groupId', p.eventGroupInfoId);
  q.include('group');
  q.ascending('date');
  q.addAscending('start');
  const times = (await findAll(q)).filter((t) => t.get('group'));
  const read = await readGroups(role);
  const responses = await responsesFor(times.map((t) => t.id));
  const commentQ = new Parse.Query(Comment);
  commentQ.containedIn('timeId', times.map((t) => t.id));
  const commented = new Set((await findAll(commentQ)).map((c) => c.get('timeId')));
  const kid = role.get('kid');
  const items = [];
  const people = new Map();
  // Bookable meetings: the ones staff manage, the ones the role has booked and the ones with a free time.
  const meetings = new Set();
  const bookedByMe = new Set();
  const withFreeTime = new Set();
  const bookedKids = new Map((await findAll(new Parse.Query('kids').containedIn('objectId',
    [].concat(...times.map((t) => t.get('booked_for_kids_ids') || []))))).map((k) => [k.id, k.get('kidName') || null]));
  for (const t of times) {
    const g = t.get('group');
    if (!visibleTo(role, g)) continue;
    if (Array.isArray(p.departmentIds) && p.departmentIds.length && (g.get('depIds') || []).length
      && !(g.get('depIds') || []).some((d) => p.departmentIds.includes(d))) continue;
    if (Array.isArray(p.eventTypes) && p.eventTypes.length && !p.eventTypes.includes(g.get('type'))) continue;
    if (Array.isArray(p.tagsIds) && p.tagsIds.length && !(g.get('tagIds') || []).some((x) => p.tagsIds.includes(x))) continue;
    if (p.eventVisibility === 'staff' && !g.get('onlyStaff')) continue;
    if (p.eventVisibility === 'all' && g.get('onlyStaff')) continue;
    // A bookable meeting lists its booked times, each as its child's: a guardian the ones booked
    // for its child (or itself), staff all of them. The meetings to book are in bookings.
    const status = bookingStatus(g, t, responses.filter((r) => r.get('timeId') === t.id), role);
    let kidFullName = kid && kid.get ? kid.get('kidName') : null;
    if (g.get('type') === 'booking') {
      const booked = bookedIds(t);
      meetings.add(g.id);
      if (!booked.length) withFreeTime.add(g.id);
      if (status === 'accepted') bookedByMe.add(g.id);
      if (isStaff(role) ? !booked.length : status !== 'accepted') continue;
      if (isStaff(role)) kidFullName = bookedKids.get((t.get('booked_for_kids_ids') || [])[0]) || null;
    }
    items.push({
      eventGroupInfoId: g.id,
      eventTimeId: t.id,
      type: g.get('type'),
      topic: g.get('topic') || null,
      content: g.get('content') || null,
      eventDate: t.get('date'),
      stopDate: t.get('stopDate') || null,
      times: t.get('start') ? [timeSpan(t)] : null,
      hasComments: commented.has(t.id),
      tags: await tagsOf(g),
      isFileAttached: (g.get('fileIds') || []).length > 0,
      isRead: read.has(g.id),
      isFavourite: false,
      bookingStatus: status,
      onlyStaff: g.get('onlyStaff') === true,
      kidImageUrl: null,
      kidFullName,
      userRoleId: role.id,
      eventResponsible: await responsibleObjects(g.get('eventResponsible'), g.get('school_pointer'), people),
      createdAt: iso(g.createdAt),
    });
  }
  if (!includeBookings) return items;
  // The meetings (group ids) the app offers to book: staff all of them; a guardian those its
  // child has not booked a time of yet while one is free.
  const all = [...meetings];
  const me = isStaff(role) ? [] : all.filter((id) => !bookedByMe.has(id) && withFreeTime.has(id));
  const others = isStaff(role) ? all : [];
  return { events: items, bookings: { me, others } };
}

Parse.Cloud.define('getEvents3', async (req) => {
  const role = await roleOf(req);
  return listItems(req, role, req.params.includeBookings === true);
});

function eventResponsibleList(v) {
  const list = parseJson(v);
  if (!Array.isArray(list)) return null;
  return list.map((x) => parseJson(x));
}

// The responsibles as the app reads them (events/models/EventResponsible.kt: id, type, title,
// image), from the strings the app writes (EventResponsible.getBackEndString: "role:<id>",
// "dep:<id>", "user:<id>", "text:<title>", "alternative:<title>", "school"). [cache] keeps the
// looked-up rows of one answer.
async function responsibleObjects(v, school, cache = new Map()) {
  const list = eventResponsibleList(v);
  if (!list) return null;
  const row = async (cls, id, include) => {
    const key = `${cls}:${id}`;
    if (!cache.has(key)) {
      const q = new Parse.Query(cls);
      if (include) q.include(include);
      cache.set(key, await q.get(id, M).catch(() => null));
    }
    return cache.get(key);
  };
  return Promise.all(list.map(async (x) => {
    if (x && typeof x === 'object') return x;
    const s = String(x);
    const at = s.indexOf(':');
    const type = at < 0 ? s : s.slice(0, at);
    const key = at < 0 ? '' : s.slice(at + 1);
    if (type === 'role') {
      const r = await row('user_roles', key, 'user');
      const u = r && r.get('user');
      return { id: key, type, title: userName(u), image: thumb(u) };
    }
    if (type === 'user') {
      const u = await row('_User', key);
      return { id: key, type, title: userName(u), image: thumb(u) };
    }
    if (type === 'dep') {
      const d = await row('dep_con', key);
      return { id: key, type, title: d ? d.get('klassName') || '' : '' };
    }
    if (type === 'school') {
      const sc = school ? await row('schools', school.id) : null;
      return { id: school ? school.id : type, type, title: sc ? sc.get('display_school_name') || sc.get('schoolName') || '' : '' };
    }
    return { id: key || s, type, title: key };
  }));
}

async function createTimes(group, school, p) {
  const rows = [];
  const add = (date, start, end, stopDate) => {
    const t = new Time();
    t.set({ group, groupId: group.id, school_pointer: school, date, start: start || null, end: end || null,
      stopDate: stopDate || null, booked_for_kids_ids: [], booked_for_roles_ids: [] });
    rows.push(t);
  };
  const times = (p.times || p.newTimes || []).map(parseJson);
  if (times.length) times.forEach((ts) => add(ts.date, ts.start, ts.end));
  else if (Array.isArray(p.dates) && p.dates.length) p.dates.forEach((d) => add(d));
  else add(p.startDate, null, null, p.stopDate);
  await Parse.Object.saveAll(rows, M);
  return rows;
}

const GROUP_FIELDS = ['topic', 'content', 'languageCode', 'fileIds', 'tagIds', 'locationId', 'depIds', 'onlyStaff',
  'publishAs', 'destKids', 'destRoles', 'isPinned', 'maxParticipants', 'allowSeparateBookings', 'allowComments',
  'specificRoleIds', 'eventFor'];

Parse.Cloud.define('createEvent', async (req) => {
  const role = await roleOf(req);
  if (!isStaff(role)) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only staff create events');
  const p = req.params;
  const school = ptr('schools', param(req, 'schoolId'));
  const g = new Group();
  g.set({ school_pointer: school, type: param(req, 'eventType'), startDate: param(req, 'startDate'),
    stopDate: p.stopDate || null, creatorRoleId: role.id, creator: role.get('user'),
    recurrence: parseJson(p.recurrence) || null, eventResponsible: eventResponsibleList(p.eventResponsible),
    addParticipatingKids: p.addParticipatingKids || null });
  GROUP_FIELDS.forEach((k) => { if (p[k] !== undefined && p[k] !== null) g.set(k, p[k]); });
  await g.save(null, M);
  const times = await createTimes(g, school, p);
  if (p.sendPush) {
    await recordPush({ type: 'event3_created', groupId: g.id, from: req.user.id,
      to: (await usersOfSchool({ schoolId: school.id })).map((u) => u.id).filter((id) => id !== req.user.id) });
  }
  // The app takes the answer as the new event's time (the list scrolls to it; a new activity's
  // details are read by it).
  return times[0].id;
});

async function loadTime(id) {
  return new Parse.Query(Time).include('group').include('group.creator').get(id, M);
}

// A bookable meeting's children who book a time of their own (the app sends their ids as
// allowSeparateBookings): the details read whether there are any and which.
function separateBooking(g) {
  const kids = g.get('allowSeparateBookings');
  if (!Array.isArray(kids)) return { allowSeparateBooking: typeof kids === 'boolean' ? kids : null, separateBookingKidIds: null };
  return { allowSeparateBooking: kids.length > 0, separateBookingKidIds: kids };
}

async function detailed(role, time) {
  const g = time.get('group');
  const all = await findAll(new Parse.Query(Time).equalTo('groupId', g.id).ascending('date'));
  const responses = await responsesFor([time.id]);
  const comments = await findAll(new Parse.Query(Comment).equalTo('timeId', time.id).include('user').ascending('createdAt'));
  const own = ownResponse(responses, role);
  const creator = g.get('creator');
  // A time of a bookable meeting names a kid only once booked for it: staff see the kid it is
  // booked for, a guardian its own kid on its own booking.
  const booking = g.get('type') === 'booking';
  const status = bookingStatus(g, time, responses, role);
  const slotKidId = !role.get('kid') && booking ? (time.get('booked_for_kids_ids') || [])[0] : null;
  const kid = slotKidId ? await getById('kids', slotKidId) : (!booking || status === 'accepted' ? role.get('kid') : null);
  const max = g.get('maxParticipants');
  const attending = responses.filter((r) => r.get('status') === 'accepted').length;
  return {
    eventTimeId: time.id,
    eventGroupInfoId: g.id,
    departmentIds: g.get('depIds') || [],
    type: g.get('type'),
    topic: g.get('topic') || null,
    content: g.get('content') || null,
    languageCode: g.get('languageCode') || null,
    eventDate: time.get('date'),
    stopDate: time.get('stopDate') || null,
    // This event's own time: the app shows, books and edits times[0].
    times: [time].filter((t) => t.get('start')).map((t) => ({
      booked_for_kids_ids: t.get('booked_for_kids_ids') || [],
      booked_for_roles_ids: t.get('booked_for_roles_ids') || [],
      start_isodate: t.get('date'),
      stop_isodate: t.get('stopDate') || t.get('date'),
      start_time: t.get('start'),
      end_time: t.get('end'),
      id: t.id,
    })),
    comments: comments.map((c) => commentJson(c, role)),
    tags: await tagsOf(g),
    isFavourite: false,
    bookingStatus: slotKidId ? 'accepted' : status,
    onlyStaff: g.get('onlyStaff') === true,
    publisherName: userName(creator),
    publisherImage: thumb(creator),
    publishDate: iso(g.createdAt),
    eventFor: g.get('eventFor') || null,
    ownParticipantsData: own ? {
      id: own.id,
      message: own.get('message') || null,
      extraParticipants: own.get('extraParticipants') || null,
      messageAt: own.get('messageAt') ? iso(own.get('messageAt')) : null,
      messageBy: own.get('messageBy') || null,
    } : null,
    isPinned: g.get('isPinned') || null,
    hasMultipleTimes: all.length > 1,
    isRecurring: !!g.get('recurrence'),
    statusSummary: {
      attending,
      not_attending: responses.filter((r) => r.get('status') === 'declined').length,
      not_replied: 0,
      messages: responses.filter((r) => r.get('message')).length,
    },
    placesLeft: max ? Math.max(0, max - attending) : null,
    eventResponsible: await responsibleObjects(g.get('eventResponsible'), g.get('school_pointer')),
    kidId: kid ? kid.id : null,
    kidName: kid && kid.get ? kid.get('kidName') : null,
    isOwner: g.get('creatorRoleId') === role.id,
    allowComments: g.get('allowComments') !== false,
    specificRoleIds: g.get('specificRoleIds') || null,
    ...separateBooking(g),
  };
}

// Details opened are read: the app marks nothing read itself (it only offers "mark as unread").
Parse.Cloud.define('getDetailedEvent', async (req) => {
  const role = await roleOf(req);
  const time = await loadTime(param(req, 'eventTimeId'));
  if (!visibleTo(role, time.get('group'))) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Event not found');
  await markRead(req, true, [time.get('group').id]);
  return detailed(role, time);
});

async function markRead(req, read, groupIds) {
  const role = await roleOf(req);
  const ids = groupIds || param(req, 'groupIds');
  const q = new Parse.Query('event_read');
  q.equalTo('userRoleId', role.id);
  q.containedIn('groupId', ids);
  const existing = await findAll(q);
  if (read) {
    const have = new Set(existing.map((r) => r.get('groupId')));
    const R = Parse.Object.extend('event_read');
    await Parse.Object.saveAll(ids.filter((id) => !have.has(id)).map((id) => {
      const r = new R();
      r.set({ userRoleId: role.id, userId: req.user.id, groupId: id, readAt: new Date() });
      return r;
    }), M);
  } else {
    await Parse.Object.destroyAll(existing, M);
  }
  return true;
}

Parse.Cloud.define('readEvents', (req) => markRead(req, true));
Parse.Cloud.define('unreadEvents', (req) => markRead(req, false));

async function ownedGroup(req, role, groupId) {
  const g = await getById('event_group', groupId);
  if (!isStaff(role)) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only staff change events');
  return g;
}

async function destroyTimes(times) {
  const ids = times.map((t) => t.id);
  for (const cls of ['event_response', 'event_comment']) {
    await Parse.Object.destroyAll(await findAll(new Parse.Query(cls).containedIn('timeId', ids)), M);
  }
  await Parse.Object.destroyAll(times, M);
}

Parse.Cloud.define('deleteEvent', async (req) => {
  const role = await roleOf(req);
  const time = await loadTime(param(req, 'eventTimeId'));
  const g = await ownedGroup(req, role, time.get('group').id);
  let times = [time];
  if (req.params.removeFutureRREvents) {
    times = await findAll(new Parse.Query(Time).equalTo('groupId', g.id).greaterThanOrEqualTo('date', time.get('date')));
  }
  await destroyTimes(times);
  if (!(await new Parse.Query(Time).equalTo('groupId', g.id).count(M))) await g.destroy(M);
  return true;
});

Parse.Cloud.define('deleteEventFomGroupInfoId', async (req) => {
  const role = await roleOf(req);
  const g = await ownedGroup(req, role, param(req, 'eventGroupInfoId'));
  await destroyTimes(await findAll(new Parse.Query(Time).equalTo('groupId', g.id)));
  await g.destroy(M);
  return true;
});

Parse.Cloud.define('editEvent', async (req) => {
  const role = await roleOf(req);
  const p = req.params;
  const time = await loadTime(param(req, 'eventTimeId'));
  const g = await ownedGroup(req, role, time.get('group').id);
  const span = parseJson(p.newTimeSpan);
  if (span && span.date) {
    time.set({ date: span.date, start: span.start || null, end: span.end || null });
    await time.save(null, M);
  }
  if (!p.updateTimeOnly) {
    GROUP_FIELDS.forEach((k) => { if (p[k] !== undefined && p[k] !== null) g.set(k, p[k]); });
    if (p.eventResponsible !== undefined) g.set('eventResponsible', eventResponsibleList(p.eventResponsible));
    await g.save(null, M);
  }
  if (p.sendPush) await recordPush({ type: 'event3_edited', groupId: g.id, timeId: time.id, from: req.user.id });
  return true;
});

Parse.Cloud.define('editEventByGroupId', async (req) => {
  const role = await roleOf(req);
  const p = req.params;
  const g = await ownedGroup(req, role, param(req, 'eventGroupInfoId'));
  ['topic', 'content', 'tagIds', 'locationId', 'depIds', 'allowSeparateBookings', 'allowComments', 'specificRoleIds']
    .forEach((k) => { if (p[k] !== undefined && p[k] !== null) g.set(k, p[k]); });
  if (p.eventResponsible !== undefined) g.set('eventResponsible', eventResponsibleList(p.eventResponsible));
  let files = g.get('fileIds') || [];
  if (Array.isArray(p.deletedFileIds)) files = files.filter((f) => !p.deletedFileIds.includes(f));
  if (Array.isArray(p.addedFileIds)) files = files.concat(p.addedFileIds);
  g.set('fileIds', files);
  await g.save(null, M);
  if (Array.isArray(p.deletedTimeIds) && p.deletedTimeIds.length) {
    await destroyTimes(await findAll(new Parse.Query(Time).containedIn('objectId', p.deletedTimeIds)));
  }
  if (Array.isArray(p.newTimes) && p.newTimes.length) await createTimes(g, g.get('school_pointer'), { newTimes: p.newTimes });
  if (p.sendPush) await recordPush({ type: 'event3_edited', groupId: g.id, from: req.user.id });
  return true;
});

// --- Comments ----------------------------------------------------------------------------------
function commentJson(c, role) {
  const u = c.get('user');
  return {
    id: c.id,
    name: userName(u),
    thumbnail: thumb(u),
    comment: c.get('message') || '',
    postTime: iso(c.createdAt),
    editTime: c.get('editedAt') ? iso(c.get('editedAt')) : null,
    isOwner: c.get('roleId') === role.id,
  };
}

Parse.Cloud.define('makeEventComment', async (req) => {
  const role = await roleOf(req);
  const time = await loadTime(param(req, 'eventTimeId'));
  const c = new Comment();
  c.set({ timeId: time.id, groupId: time.get('group').id, roleId: role.id, user: req.user, message: param(req, 'message') });
  await c.save(null, M);
  await recordPush({ type: 'event3_comment', groupId: time.get('group').id, from: req.user.id });
  return commentJson(await new Parse.Query(Comment).include('user').get(c.id, M), role);
});

async function ownComment(req, role) {
  const c = await new Parse.Query(Comment).include('user').get(param(req, 'commentId'), M);
  if (c.get('roleId') !== role.id && !isStaff(role)) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Not your comment');
  return c;
}

Parse.Cloud.define('editEventComment', async (req) => {
  const role = await roleOf(req);
  const c = await ownComment(req, role);
  c.set({ message: param(req, 'message'), editedAt: new Date() });
  await c.save(null, M);
  return commentJson(c, role);
});

Parse.Cloud.define('deleteEventComment', async (req) => {
  const role = await roleOf(req);
  const c = await ownComment(req, role);
  await c.destroy(M);
  return true;
});

Parse.Cloud.define('getCommentsForEventTime', async (req) => {
  const role = await roleOf(req);
  const q = new Parse.Query(Comment).equalTo('timeId', param(req, 'eventTimeId')).include('user').ascending('createdAt');
  return (await findAll(q)).map((c) => commentJson(c, role));
});

// --- Answers, bookings, presence ----------------------------------------------------------------
async function respond(req, status) {
  const role = await roleOf(req);
  const p = req.params;
  const time = await loadTime(param(req, 'eventTimeId'));
  const g = time.get('group');
  const who = [];
  (p.kidIds || []).forEach((id) => who.push({ kidId: id }));
  (p.userIds || []).forEach((id) => who.push({ userId: id }));
  if (!who.length) who.push(role.get('kid') ? { kidId: role.get('kid').id } : { userId: req.user.id });
  const existing = await responsesFor([time.id]);
  for (const w of who) {
    let r = existing.find((x) => (w.kidId && x.get('kidId') === w.kidId) || (w.userId && x.get('userId') === w.userId));
    if (!r) {
      r = new Response();
      r.set({ timeId: time.id, groupId: g.id, roleId: role.id });
      if (w.kidId) r.set('kidId', w.kidId);
      if (w.userId) r.set('userId', w.userId);
    }
    r.set('status', status);
    r.set(status === 'accepted' ? 'acceptedAt' : 'declinedAt', new Date());
    if (p.message) r.set({ message: p.message, messageAt: new Date(), messageBy: userName(req.user) });
    if (p.extraParticipants !== undefined && p.extraParticipants !== null) r.set('extraParticipants', p.extraParticipants);
    if (Array.isArray(p.extraPresentUserRoleIds)) r.set('extraPresentUserRoleIds', p.extraPresentUserRoleIds);
    await r.save(null, M);
    if (g.get('type') === 'booking') {
      const key = w.kidId ? 'booked_for_kids_ids' : 'booked_for_roles_ids';
      const id = w.kidId || role.id;
      if (status === 'accepted') {
        const booked = bookedIds(time);
        if (booked.length && !booked.includes(id)) throw new Parse.Error(Parse.Error.SCRIPT_FAILED, JSON.stringify({ code: 602, message: 'Already booked' }));
        time.addUnique(key, id);
      } else {
        time.remove(key, id);
      }
      await time.save(null, M);
    }
  }
  if (status === 'declined' && p.removeTime && isStaff(role)) await destroyTimes([time]);
  await recordPush({ type: `event3_${status}`, groupId: g.id, timeId: time.id, from: req.user.id });
  return true;
}

// A guardian's own answer (ignoreDetailedResponse false) gets the event's details back.
const answer = (status) => async (req) => {
  const done = await respond(req, status);
  return req.params.ignoreDetailedResponse === false ? detailed(await roleOf(req), await loadTime(param(req, 'eventTimeId'))) : done;
};
Parse.Cloud.define('acceptBookingToEventTime', answer('accepted'));
Parse.Cloud.define('declineBookingToEventTime', answer('declined'));

Parse.Cloud.define('rebookToEventTime', async (req) => {
  const old = Object.assign({}, req, { params: Object.assign({}, req.params, { eventTimeId: param(req, 'oldEventTimeId'), removeTime: false }) });
  await respond(old, 'declined');
  return respond(req, 'accepted');
});

Parse.Cloud.define('editBookingToEventTime', async (req) => {
  const role = await roleOf(req);
  const r = await getById('event_response', param(req, 'participantId'));
  if (req.params.deleteMessage) { r.unset('message'); r.unset('messageAt'); r.unset('messageBy'); }
  else if (req.params.message) r.set({ message: req.params.message, messageAt: new Date(), messageBy: userName(req.user) });
  if (req.params.extraParticipants !== undefined && req.params.extraParticipants !== null) r.set('extraParticipants', req.params.extraParticipants);
  if (Array.isArray(req.params.extraPresentUserRoleIds)) r.set('extraPresentUserRoleIds', req.params.extraPresentUserRoleIds);
  r.set('editedByRoleId', role.id);
  await r.save(null, M);
  return true;
});

Parse.Cloud.define('isPresentOnEventTime', async (req) => {
  await roleOf(req);
  const ids = param(req, 'participantsId');
  const rs = await findAll(new Parse.Query(Response).containedIn('objectId', ids));
  rs.forEach((r) => { r.set('isPresent', req.params.isPresent === true); r.set('lastPresentChangeAt', new Date()); });
  await Parse.Object.saveAll(rs, M);
  return true;
});

Parse.Cloud.define('saveParticipatingCounts', async (req) => {
  await roleOf(req);
  const ids = param(req, 'participantsId');
  const rs = await findAll(new Parse.Query(Response).containedIn('objectId', ids));
  rs.forEach((r) => r.set('lastCountedAt', new Date()));
  await Parse.Object.saveAll(rs, M);
  return true;
});

Parse.Cloud.define('pushEventReminder', async (req) => {
  requireUser(req);
  await recordPush({ type: 'event_reminder', from: req.user.id, request: req.params });
  return true;
});

Parse.Cloud.define('getFreeTimesToBook', async (req) => {
  await roleOf(req);
  const times = await findAll(new Parse.Query(Time).equalTo('groupId', param(req, 'eventGroupInfoId')).ascending('date'));
  return times.filter((t) => t.get('start') && t.get('end')
    && !bookedIds(t).length)
    .map((t) => ({ type: 'freetime', eventTimeId: t.id, date: t.get('date'), startTime: t.get('start'), endTime: t.get('end'), id: t.id }));
});

Parse.Cloud.define('getListToBookMeeting', async (req) => {
  const role = await roleOf(req);
  const groups = await findAll(new Parse.Query(Group).containedIn('objectId', param(req, 'groupInfoIds')).include('creator'));
  const out = [];
  for (const g of groups) {
    const times = await findAll(new Parse.Query(Time).equalTo('groupId', g.id).ascending('date'));
    const booked = times.filter((t) => bookedIds(t).length);
    const responses = await responsesFor(times.map((t) => t.id));
    out.push({
      groupInfoId: g.id, event_type: g.get('type'), topic: g.get('topic') || '', content: g.get('content') || null,
      tags: await tagsOf(g), eventResponsible: await responsibleObjects(g.get('eventResponsible'), g.get('school_pointer')), author: userName(g.get('creator')),
      fromDate: times.length ? times[0].get('date') : g.get('startDate'),
      toDate: times.length ? times[times.length - 1].get('date') : g.get('startDate'),
      statusSummary: { attending: booked.length, free_times: times.length - booked.length,
        not_attending: responses.filter((r) => r.get('status') === 'declined').length, not_replied: 0,
        // The messages the meeting's overview lists (bookings since cancelled have none there).
        messages: (await bookingOverview(g, times)).messages.length },
    });
  }
  return isStaff(role) ? out : out.filter((o) => o.statusSummary.free_times > 0);
});

Parse.Cloud.define('getDetailedInfoFromGroupInfoId', async (req) => {
  const role = await roleOf(req);
  const g = await new Parse.Query(Group).include('creator').get(param(req, 'eventGroupInfoId'), M);
  const times = await findAll(new Parse.Query(Time).equalTo('groupId', g.id).ascending('date'));
  return {
    eventGroupInfoId: g.id,
    departmentIds: g.get('depIds') || [],
    topic: g.get('topic') || null,
    content: g.get('content') || null,
    eventDate: times.length ? times[0].get('date') : g.get('startDate'),
    // A guardian is offered only the times still free to book; staff get them all (the overview tells them apart).
    times: times.filter((t) => isStaff(role) || !bookedIds(t).length)
      .map((t) => ({ id: t.id, start_isodate: t.get('date'), start_time: t.get('start') || null, end_time: t.get('end') || null })),
    tags: await tagsOf(g),
    eventResponsible: (await responsibleObjects(g.get('eventResponsible'), g.get('school_pointer'))) || [],
    publishDate: iso(g.createdAt),
    publisherName: userName(g.get('creator')),
    publisherImage: thumb(g.get('creator')),
    createdAt: iso(g.createdAt),
    languageCode: g.get('languageCode') || null,
    isOwner: g.get('creatorRoleId') === role.id,
    allowComments: g.get('allowComments') === true,
    specificRoleIds: g.get('specificRoleIds') || null,
    ...separateBooking(g),
    bookingOverview: isStaff(role) ? await bookingOverview(g, times) : null,
  };
});

// The staff overview of a bookable meeting: booked slots with their kid, free slots, the kids of
// the event's departments (the school's when none) not booked yet, by name, and the bookers' messages.
async function bookingOverview(g, times) {
  const deps = g.get('depIds') || [];
  const kq = new Parse.Query('kids').equalTo('school_pointer', g.get('school_pointer')).include('departmentPointer').ascending('kidName');
  if (deps.length) kq.containedIn('departmentPointer', deps.map((d) => ptr('dep_con', d)));
  const kids = await findAll(kq);
  const responses = await responsesFor(times.map((t) => t.id));
  const kid = (id) => kids.find((k) => k.id === id);
  const depName = (k) => (k && k.get('departmentPointer') ? k.get('departmentPointer').get('klassName') || null : null);
  const slots = times.filter((t) => t.get('start') && t.get('end'));
  const booked = [];
  slots.forEach((t) => (t.get('booked_for_kids_ids') || []).forEach((id) => {
    const r = responses.find((x) => x.get('timeId') === t.id && x.get('kidId') === id && x.get('status') === 'accepted');
    booked.push({ type: 'booked', eventTimeId: t.id, kidId: id, name: kid(id) ? kid(id).get('kidName') || '' : '',
      departmentName: depName(kid(id)), date: t.get('date'), startTime: t.get('start'), endTime: t.get('end'),
      message: r ? r.get('message') || '' : '', messageBy: r ? r.get('messageBy') || null : null,
      messageAt: r && r.get('messageAt') ? iso(r.get('messageAt')) : null });
  }));
  const freeTimes = slots.filter((t) => !bookedIds(t).length)
    .map((t) => ({ type: 'freetime', eventTimeId: t.id, date: t.get('date'), startTime: t.get('start'), endTime: t.get('end') }));
  return {
    bookedMeetings: booked,
    freeTimes,
    kidsNotBooked: kids.filter((k) => !booked.some((b) => b.kidId === k.id)).map((k) => ({ type: 'not_booked', kidId: k.id,
      name: k.get('kidName') || '', departmentName: depName(k), freeTimesAvailable: freeTimes.length > 0 })),
    messages: booked.filter((b) => b.message).map((b) => Object.assign({}, b, { type: 'message', allowComments: g.get('allowComments') === true })),
  };
}

// Staff overview of who answered: every guardian role of the kids the event is for.
Parse.Cloud.define('getEvent3Overview', async (req) => {
  const role = await roleOf(req);
  if (!isStaff(role)) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only staff');
  const time = await loadTime(param(req, 'eventTimeId'));
  const g = time.get('group');
  const deps = (req.params.depIds && req.params.depIds.length) ? req.params.depIds : (g.get('depIds') || []);
  const rq = new Parse.Query('user_roles');
  rq.equalTo('school_pointer', g.get('school_pointer'));
  rq.doesNotExist('archive_state');
  rq.lessThan('role_type', 400);
  rq.equalTo('status', 40);
  rq.exists('user');
  rq.include('user');
  rq.include('kid');
  const roles = (await findAll(rq)).filter((r) => !deps.length
    || (r.get('kid') && r.get('kid').get('departmentPointer') && deps.includes(r.get('kid').get('departmentPointer').id)));
  const responses = await responsesFor([time.id]);
  const read = new Set((await findAll(new Parse.Query('event_read').equalTo('groupId', g.id))).map((r) => r.get('userRoleId')));
  const user = (r) => {
    const resp = responses.find((x) => (r.get('kid') && x.get('kidId') === r.get('kid').id) || x.get('userId') === r.get('user').id);
    const kid = r.get('kid');
    return {
      id: resp ? resp.id : r.id,
      userId: r.get('user').id,
      userRoleId: r.id,
      kidId: kid ? kid.id : null,
      name: userName(r.get('user')),
      thumbnail: thumb(r.get('user')),
      departmentIds: kid && kid.get('departmentPointer') ? [kid.get('departmentPointer').id] : [],
      kids: kid ? [{ kidId: kid.id, name: kid.get('kidName') || '', relation: r.get('relation') || null,
        departmentId: kid.get('departmentPointer') ? kid.get('departmentPointer').id : null, userId: r.get('user').id, roleId: r.id }] : null,
      status: resp ? resp.get('status') : 'invited',
      isPresent: resp ? (resp.get('isPresent') === undefined ? null : resp.get('isPresent')) : null,
      message: resp ? resp.get('message') || null : null,
      extraParticipants: resp ? resp.get('extraParticipants') || null : null,
      isUser: true,
      hasRead: read.has(r.id),
    };
  };
  const users = roles.map(user);
  const by = (s) => users.filter((u) => u.status === s);
  return {
    eventTimeId: time.id,
    eventGroupInfoId: g.id,
    departmentIds: deps,
    acceptedCount: by('accepted').length,
    declinedCount: by('declined').length,
    notRepliedCount: by('invited').length,
    hasMessageCount: users.filter((u) => u.message).length,
    acceptedParticipants: by('accepted'),
    declinedParticipants: by('declined'),
    notRepliedParticipants: by('invited'),
    hasMessageParticipants: users.filter((u) => u.message),
    readParticipants: users.filter((u) => u.hasRead),
    unreadParticipants: users.filter((u) => !u.hasRead),
    participants: users,
    // The same overview as read by an event that asks no answer (read or not) and by an activity
    // (the kids added, read or not).
    allCount: users.length,
    readCount: users.filter((u) => u.hasRead).length,
    unreadCount: users.filter((u) => !u.hasRead).length,
    allUsers: users,
    readUsers: users.filter((u) => u.hasRead),
    unreadUsers: users.filter((u) => !u.hasRead),
    presentKidsCount: by('accepted').length,
    presentKids: by('accepted'),
  };
});

// --- Calendar subscription, export, event news ----------------------------------------------------
async function subscription(role, create, p) {
  const S = Parse.Object.extend('event_calendar_sub');
  let s = await new Parse.Query(S).equalTo('userRoleId', role.id).first(M);
  if (!s && !create) return null;
  if (!s) { s = new S(); s.set({ userRoleId: role.id, token: require('crypto').randomBytes(12).toString('hex'), startDate: today() }); }
  if (p) {
    s.set({ schoolId: p.schoolId, departmentIds: p.departmentIds || null, kidIds: p.kidIds || null, eventTypes: p.eventTypes || null });
    await s.save(null, M);
  }
  return {
    schoolId: s.get('schoolId') || '',
    departmentIds: s.get('departmentIds') || null,
    kidIds: s.get('kidIds') || null,
    eventTypes: s.get('eventTypes') || null,
    isStaff: isStaff(role),
    startDate: s.get('startDate'),
    url: `webcal://127.0.0.1:1337/calendar/${s.get('token')}.ics`,
  };
}

Parse.Cloud.define('setEventCalendarSubscription', async (req) => {
  const role = await roleOf(req);
  return subscription(role, true, req.params);
});

Parse.Cloud.define('getEventCalendarSubscription', async (req) => {
  const role = await roleOf(req);
  return (await subscription(role, false)) || {};
});

Parse.Cloud.define('exportEventList', async (req) => {
  const role = await roleOf(req);
  const p = req.params;
  const items = await listItems({ params: { schoolId: p.schoolId, dateStart: p.fromDate, dateEnd: p.toDate,
    departmentIds: p.departmentIds, eventTypes: p.typeOfEvent, eventVisibility: p.eventVisibility } }, role, false);
  const lines = items.map((i) => `${i.eventDate} ${i.times ? `${i.times[0].start || ''}-${i.times[0].end || ''}` : ''}  ${i.topic || ''}`);
  if (!lines.length) lines.push('(no events)');
  const job = await makeFileJob(req, { type: 20, name: `events_${p.fromDate}_${p.toDate}.pdf`,
    title: `Events ${p.fromDate} - ${p.toDate}`, lines, schoolId: p.schoolId });
  return { fileJobObjectId: job.id };
});

// Event news (its screens are unused): the event groups of the school that the roles have not
// read, less the dismissed ones.
Parse.Cloud.define('fetchEventNews', async (req) => {
  requireUser(req);
  const roleIds = req.params.userRoleIds || [];
  const roles = await findAll(new Parse.Query('user_roles').containedIn('objectId', roleIds));
  const out = [];
  for (const role of roles) {
    const read = await readGroups(role);
    const dismissed = new Set((await findAll(new Parse.Query('event_news_dismissed').equalTo('userRoleId', role.id)))
      .map((d) => d.get('eventId')));
    const groups = await findAll(new Parse.Query(Group).equalTo('school_pointer', role.get('school_pointer')).descending('createdAt'));
    groups.filter((g) => !read.has(g.id) && !dismissed.has(g.id) && visibleTo(role, g))
      .forEach((g) => out.push({ id: g.id, userRoleId: role.id, type: g.get('type'), topic: g.get('topic') || null,
        eventDate: g.get('startDate'), createdAt: iso(g.createdAt) }));
  }
  return out;
});

Parse.Cloud.define('dismissEventNewsItem', async (req) => {
  requireUser(req);
  const D = Parse.Object.extend('event_news_dismissed');
  const d = new D();
  d.set({ userRoleId: param(req, 'userRoleId'), eventId: param(req, 'eventId') });
  await d.save(null, M);
  return true;
});
